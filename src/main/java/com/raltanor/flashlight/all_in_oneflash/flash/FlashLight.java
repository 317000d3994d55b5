package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * A torch screen of its own. The one image switches the rear flash between torch and off, and
 * the camera is released when the screen stops.
 */
public class FlashLight extends Activity {
    private Camera camera;
    private boolean isFlashOn;
    Camera.Parameters params;
    ImageView flashSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_light);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);

        flashSwitch = (ImageView) findViewById(R.id.flashlight_switch);
        flashSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFlash(!isFlashOn);
            }
        });
    }

    /**
     * Same as MainScreen: camera or params stay null when the camera cannot be opened, and the
     * image then does nothing.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Sets the flash to torch or off, with the image to match.
     */
    private void switchFlash(boolean on) {
        if (camera == null || params == null) {
            return;
        }
        params = camera.getParameters();
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        if (on) {
            try {
                camera.startPreview();
            } catch (Exception e) {

            }
        } else {
            camera.stopPreview();
        }
        isFlashOn = on;
        flashSwitch.setImageResource(on ? R.drawable.on_button : R.drawable.off_button);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCamera();
    }

    /**
     * Puts the torch out and releases the camera so that other screens and apps can open it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFlashOn) {
            switchFlash(false);
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
