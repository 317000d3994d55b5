/*
 * Lets the user start or stop MyService, which registers call and SMS receivers, with two image
 * buttons of which one is shown at a time: stop while the service runs, start otherwise. Starting
 * is refused while the battery level is at or below the threshold stored under turn_off_percentage
 * in the default shared preferences. onResume stops a running service once the level drops to that
 * threshold. onResume must have read batteryLevel before a click is checked against it. Static
 * helpers read and write strings in two separate preference stores.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

/**
 * <h1>Alert class</h1>
 * <p>Enable or disable the service that provide the flash on calls and sms</p>
 */

public class Alert extends Activity {



    /**
     * Private preference file used by WriteToPrefernces and ReadFromPreferences. The
     * ReadFromSharedPreferences helpers read the default preferences instead, so a value written
     * here is not seen there.
     */
    public static final String PREF_NAME="FLASH_LIGHT_PREF";


    private ImageView startButton;
    private ImageView stopButton;

    private RelativeLayout layout1;
    private RelativeLayout layout3;

    private TextView cautionTextView;
    private ImageView batteryImageView;


    private int myHeight;
    private int myWidth;

    private static final int TEXT_PERCENTAGE_WIDTH=9;
    private static final int MODE_PERCENTAGE_OF_WIDTH=58;
    private static final int BATTERY_PERCENTAGE_OF_WIDTH=30;

    private static final float MODE_PERCENTAGE_OF_WITH_FUNC_HEIGHT=4.5f;
    private static final float BATTERY_PERCENTAGE_OF_WITH_FUNC_HEIGHT=2.34f;
    private boolean callItOneTimeObserverOne=false;
    private boolean callItOneTimeObserverTwo=false;


    private boolean testIsClicked=false;

    /**
     * Last battery level, refreshed in each onResume. It stays 0 until then, and both checks treat
     * 0 as unknown, so a missing reading never blocks starting or forces a stop.
     */
    private int batteryLevel=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert);

        Log.v("tester","Application started");


        AlphaAnimation blinkanimation= new AlphaAnimation(0.0f, 1.0f);
        blinkanimation.setDuration(700);

        // Use LinearInterpolator as interpolator parameter
        blinkanimation.setInterpolator(new LinearInterpolator());
        blinkanimation.setRepeatCount(100);

        // Reverse the current animation after finishing
        blinkanimation.setRepeatMode(Animation.REVERSE);




        startButton=(ImageView) findViewById(R.id.imageView6);
        stopButton=(ImageView)findViewById(R.id.imageView4);






        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The threshold is stored as a string (default "10") and parsed here, so a stored
                // value that is not a decimal integer makes Integer.valueOf throw. With threshold
                // 10, a level of 10 or 8 keeps the service stopped and shows the toast, while 11
                // starts it.
                int batteryLevelToasting=Integer.valueOf(ReadFromSharedPreferencesString(getApplicationContext(),
                        "turn_off_percentage","10"));

                if(batteryLevelToasting>=batteryLevel && batteryLevel!=0){

                    stopButton.setVisibility(View.GONE);
                    startButton.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(),"The Battery Level is less than "+batteryLevelToasting+
                                    ", If You want to continue please change this value from the settings."
                            ,Toast.LENGTH_LONG).show() ;

                }
                else{

                    stopButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);

                    // Starting a service that already runs only delivers another start request, so
                    // MyService.onCreate does not run again and the receivers are not registered
                    // twice.
                    Intent i = new Intent(Alert.this, MyService.class); // Build the intent for the service
                    startService(i);
                }



            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);

                Intent i = new Intent(Alert.this, MyService.class); // Build the intent for the service
                stopService(i);
            }
        });



        // Matches the buttons to a service left running from an earlier visit. When it is not
        // running, the layout's own visibility of the two buttons stands.
        if(isMyServiceRunning(MyService.class)){

            stopButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }



    }



    @Override
    protected void onResume() {
        super.onResume();
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything, so nothing has to be unregistered. A null result leaves the level at 0.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryLevel = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        int batteryLevelToasting=Integer.valueOf(ReadFromSharedPreferencesString(this,
                "turn_off_percentage","10"));

        // Unlike the start button, this also requires the service to be running, so the toast
        // appears only when a running service is stopped. For example, threshold 10 and level 9
        // with the service on stops it.
        if(batteryLevelToasting>=batteryLevel && batteryLevel!=0 && isMyServiceRunning(MyService.class) ){


            stopButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);

            Intent i = new Intent(Alert.this, MyService.class); // Build the intent for the service
            stopService(i);

            Toast.makeText(getApplicationContext(),"The Battery Level is less than "+batteryLevelToasting+
                            ", The application has been stoped, If You want to continue please change this value from the settings."
                    ,Toast.LENGTH_LONG).show() ;

        }


    }



    /**
     * Compares the fully qualified class name with each service the ActivityManager reports.
     * Returns false when none match, including an empty list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    static Camera camera = null;

    private void startFlashLight() {
        camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(p);
        camera.startPreview();
        try {
            Thread.sleep(500);
        }
        catch (InterruptedException exception) {
            exception.printStackTrace();

        }

        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.release();

    }



    /**
     * apply updates the in-memory store at once and writes the file in the background, so a
     * following ReadFromPreferences for the same key already sees the value.
     */
    public static void WriteToPrefernces(Context context, String preferenceName, String prefernceValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(preferenceName, prefernceValue);
        editor.apply();
    }

    public static String ReadFromPreferences(Context context, String preferenceName,String defVal) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(preferenceName,defVal);
    }

    public static String ReadFromSharedPreferencesString(Context context, String preferenceName,String defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getString(preferenceName,defVal);
    }

    public static boolean ReadFromSharedPreferencesBoolean(Context context, String preferenceName,boolean defVal) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getBoolean(preferenceName,defVal);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }




}
