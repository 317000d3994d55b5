/*
 * Switches the camera torch by tilting the device sideways, reading the accelerometer through the
 * older SensorListener callbacks. onSensorChanged acts on at most one reading per 100 ms: x above
 * 8 turns the torch on, and x below -8 broadcasts the whole part of x and turns it off. getCamera
 * opens the camera in onCreate and onResume, and onPause and onBackPressed release it. The
 * visibility of SHAKE_IV records whether the torch is on.
 */
package torch.allinone.flashlight.all_in_oneflash.flash;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.flashlight.all_in_oneflash.flash.R;

public class FlashShake extends AppCompatActivity implements SensorListener{

    private static final int SHAKE_THRESHOLD = 800;
    private SensorManager sensorMgr;
    /**
     * Starting at -1 lets the first reading pass the 100 ms check, since any current time minus -1
     * exceeds 100.
     */
    private long lastUpdate = -1;
    private float last_x, last_y, last_z;
    private ImageView SHAKE_IV;
    private TextView SHAKE_TEXT;

    private float x, y, z;
    private Camera camera;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Null when the camera could not be opened. The sensor handler checks it along with camera and
     * returns without touching the flash.
     */
    Camera.Parameters params ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_shake);
        SHAKE_IV = (ImageView) findViewById(R.id.shake_flashon);
        SHAKE_TEXT = (TextView) findViewById(R.id.shake_text);
        SHAKE_TEXT.setVisibility(View.VISIBLE);

        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

        boolean accelSupported = sensorMgr.registerListener(this,
                SensorManager.SENSOR_ACCELEROMETER,
                SensorManager.SENSOR_DELAY_GAME);

        getCamera();
        if (!accelSupported) {
            // no accelerometer on this device
            sensorMgr.unregisterListener(this,
                    SensorManager.SENSOR_ACCELEROMETER);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "NoiseAlert");

        }

    }

    /**
     * Opens the camera only when none is held, so the call in onResume after onCreate does not
     * open a second one. If Camera.open throws, for example when the camera is in use, a toast is
     * shown and camera stays null.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            }
            catch (RuntimeException e) {
                Toast.makeText(this, "Can't Connect to Camera", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Sensor.TYPE_ACCELEROMETER:
     *  values[0]: Acceleration minus Gx on the x-axis
     *  values[1]: Acceleration minus Gy on the y-axis
     *  values[2]: Acceleration minus Gz on the z-axis
     */
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();

            // Readings within 100 ms of the last processed one are dropped. diffTime is the gap
            // since that reading, e.g. 140 for readings at 1000 and 1140.
            if ((curTime - lastUpdate) > 100) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                x = values[SensorManager.DATA_X];
                y = values[SensorManager.DATA_Y];
                z = values[SensorManager.DATA_Z];

                // Held on its side, the x axis carries most of gravity, about 9.8, so 8 leaves
                // some margin.
                if (Round(x,5) > 8.0) {
                    Log.d("sensor", "X Right axis: " + x);
                    if (camera == null || params == null) {
                        return;
                    }

                    params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    try {
                        camera.startPreview();
                    }
                    catch (Exception e){

                    }
                    SHAKE_IV.setVisibility(View.VISIBLE);
                    SHAKE_TEXT.setVisibility(View.INVISIBLE);
                }
                else if (Round(x, 6) < -8.0) {
                    Log.d("sensor", "X Left axis: " + x);
                    // Takes the text before the decimal point, e.g. -9.81 gives "-9" and so -9.0,
                    // truncating toward zero. The broadcast goes out before the camera check, so
                    // it is sent even when no camera is held.
                    float x_axis = Integer.parseInt(Double.toString(x).split("\\.")[0]);
                    Intent intent = new Intent("REFRESH");
                    intent.putExtra("message", x_axis);
                    // setAction replaces the REFRESH action given to the constructor, so receivers
                    // must filter on MyBroadCast.
                    intent.setAction("MyBroadCast");
                    sendBroadcast(intent);


                    if (camera == null || params == null) {

                        return;
                    }

                    params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    camera.stopPreview();
                    SHAKE_IV.setVisibility(View.INVISIBLE);
                    SHAKE_TEXT.setVisibility(View.VISIBLE);

                }



                float speed = Math.abs(x+y+z - last_x - last_y - last_z) /
                        diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {

                    // trigger change event
                }

                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    /**
     * Multiplies by 20 to the power Rpl, rounds to the nearest whole number and divides back, so
     * the result is a multiple of 1/20^Rpl. With Rpl 1, 0.26 gives 5.2, rounded to 5, then 0.25.
     */
    public static float Round(float Rval, int Rpl) {
        float p = (float)Math.pow(20,Rpl);
        float tmp = Math.round(Rval * p);
        return tmp / p;
    }

    public void onAccuracyChanged(int sensor, int accuracy) {

    }
    /**
     * Unregisters the sensor listener and releases the camera. onResume takes both back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sensorMgr != null) {
            sensorMgr.unregisterListener(this,
                    SensorManager.SENSOR_ACCELEROMETER);
            // A null manager is how onResume knows it must fetch it and register again.
            sensorMgr = null;

        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Registers the listener again after onPause, reopens the camera and puts the torch on again
     * if it was on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sensorMgr == null) {
            sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorMgr.registerListener(this,
                    SensorManager.SENSOR_ACCELEROMETER,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        getCamera();
        // SHAKE_IV is visible only after the torch was turned on and not off again, so it records
        // the torch state lost when onPause released the camera.
        if (camera != null && SHAKE_IV.getVisibility() == View.VISIBLE) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            try {
                camera.startPreview();
            }
            catch (Exception e){

            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Releasing here leaves camera null, so the onPause that follows skips its own release.
        if(camera!=null){
            camera.release();
            camera = null;
        }


        Log.d("camerareleased", "camera");
        finish();
    }
}
