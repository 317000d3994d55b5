/*
 * Shows a looping traffic light as the background of SIGNALLIGHT: three drawables shown for 900 ms
 * each, so one full cycle takes 2.7 s. The window brightness is set to 0.9 for this screen only.
 * The animation starts once onCreate has finished, and the home image closes the activity.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

public class SignalLights extends Activity{

    private RelativeLayout layout;
    private RelativeLayout layouttwo;
    ImageView home;
    private ImageView SIGNALLIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signal_lights);

        WindowManager.LayoutParams lw = getWindow().getAttributes();
        lw.screenBrightness = 0.9f;
        getWindow().setAttributes(lw);


        SIGNALLIGHT = (ImageView) findViewById(R.id.signallight_iv);

        layout = (RelativeLayout) findViewById(R.id.policelight_mainlayout);
        layouttwo = (RelativeLayout) findViewById(R.id.policelight_mainlayouttwo);


        final AnimationDrawable drawable = new AnimationDrawable();
        final Handler handler = new Handler();

        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_a), 900);
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_b), 900);
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_c), 900);
        drawable.setOneShot(false);

        SIGNALLIGHT.setBackgroundDrawable(drawable);
        // Posted to the handler rather than started directly, so start runs after onCreate returns
        // and the drawable is attached to a view on screen.
        handler.postDelayed(new Runnable() {
            public void run() {
                drawable.start();
            }
        }, 1);



        home = (ImageView) findViewById(R.id.signallight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }


}
