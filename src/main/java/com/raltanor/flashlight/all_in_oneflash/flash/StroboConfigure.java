/*
 * Strobe screen. It first checks that the camera can be opened, then runs the shared StroboRunner
 * on a new Thread. The on/off image stops the runner through its requestStop flag and restarts it
 * on a new Thread. The seek bar writes the runner's delay and delayoff fields.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class StroboConfigure extends AppCompatActivity {

    /**
     * StroboRunner.getInstance supplies this object, and onCreate points its controller field back
     * at this activity.
     */
    StroboRunner runner;
    Camera camera;
    ImageView btnClick;
    Thread strobeThread;
    boolean stopped = false;
    public final Handler mHandler = new Handler();
    public final Runnable mShowToastRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strobo);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);
        if (camera != null) {
            camera.release();
            camera = null;
        }
        btnClick = (ImageView) findViewById(R.id.btnSwitch);

        runner = StroboRunner.getInstance();
        runner.controller = this;
        // The probe runs only when the runner is not already running. The camera is opened and
        // released at once, so this activity never keeps it.
        if (!runner.isRunning) {

            /* Exception handling in case of unavailability of camera*/
            try {
                camera = Camera.open();

                if (camera == null) {
                    // Returning here leaves the thread unstarted and the button without a
                    // listener.
                    return;
                }
                camera.release();
            } catch (RuntimeException e) {
                Toast.makeText(this, "Can't Connect to Camera",
                        Toast.LENGTH_SHORT).show();
                return;
            }

        }
        // This point is also reached when the runner already reports running, and a new Thread is
        // started on it then as well.
        strobeThread = new Thread(runner);
        strobeThread.start();
        btnClick.setImageDrawable(this.getResources().getDrawable(R.drawable.on_button));
        btnClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // stopped is true while flashes are off. A Java Thread cannot be started twice,
                // so a fresh one wraps the runner on every restart.
                if (stopped) {/*if Flashes are stopped, start them again*/
                    strobeThread = new Thread(runner);
                    strobeThread.start();
                    btnClick.setImageDrawable(StroboConfigure.this
                            .getResources().getDrawable(R.drawable.on_button));

                    stopped = false;
                } else {/*if Flashes are running, stop them*/
                    stopped = true;

                    // This only sets the runner's flag. The thread is neither interrupted nor
                    // joined here.
                    runner.requestStop = true;
                    btnClick.setImageDrawable(StroboConfigure.this
                            .getResources().getDrawable(R.drawable.off_button));
                }
            }
        });

        SeekBar skbar = (SeekBar) findViewById(R.id.SeekBar01);

        skbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Both fields get the same value, which falls as progress rises. Progress 0 gives
                // 101 and progress 100 gives 1.
                runner.delay = 101 - progress;
                runner.delayoff = 101 - progress;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
    @Override
    public void onBackPressed() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        finish();
    }
}
