/*
 * Main screen of the flashlight: it drives the camera torch through the start and stop images,
 * opens one activity per light mode, and loads an interstitial ad whose callbacks do nothing. The
 * camera is held only while the activity is in front. getCamera opens it in onCreate, onStart and
 * onResume, and each call after the first returns at once. onPause releases it. isFlashOn outlives
 * that release, so onResume can turn the torch back on for the newly opened camera. turnOnFlash
 * and turnOffFlash read fresh parameters each time and return early whenever no camera is held.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import torch.allinone.flashlight.all_in_oneflash.FlashStart;
import torch.allinone.flashlight.all_in_oneflash.flash.Alert;
import torch.allinone.flashlight.all_in_oneflash.flash.FlashClap;
import torch.allinone.flashlight.all_in_oneflash.flash.FlashShake;

public class MainScreen extends Activity implements InterstitialAdListener {
    /**
     * The open camera, or null after onPause or when opening failed; getCamera, the two turn
     * methods and onPause all work on it.
     */
    private Camera camera;
    /**
     * True only after torch mode was set and startPreview returned. onPause does not clear it, so
     * the torch state is remembered across pause and resume.
     */
    private boolean isFlashOn;
    /**
     * Last parameters read from the camera. Nothing here resets it to null, so after one
     * successful read it stays non-null even while camera is null.
     */
    Camera.Parameters params;
    ImageView screen, clap, light, shake, strobe, flashcamera, police, traffic, colors;
    private ImageView startButton;
    private ImageView stopButton;
    private com.facebook.ads.InterstitialAd interstitialAd_fb;
    /**
     * Placement id handed to the interstitial constructor in loadInterstitialAdFB.
     */
    public final static String innerstialIDFB = "YOUR_PLACEMENT_ID";
    private ImageView testOneImageView;

    @Override
    public void onDestroy() {
        if (interstitialAd_fb != null) {
            interstitialAd_fb.destroy();
        }
        // Usually the camera was already released by onPause, so this returns early without
        // touching isFlashOn.
        turnOffFlash();
        super.onDestroy();
    }

    /**
     * Takes the camera back after onPause and puts the torch on again if it was on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCamera();
        if (isFlashOn) {
            // The flag must be cleared first because turnOnFlash does nothing while isFlashOn is
            // true. Clearing it forces torch mode onto the camera just reopened by getCamera.
            isFlashOn = false;
            turnOnFlash();
        }
    }

    private void loadInterstitialAdFB() {
        interstitialAd_fb = new InterstitialAd(getApplicationContext(), innerstialIDFB);
        // This activity is the listener, and all of its ad callbacks are empty, so a load success
        // or error changes nothing on screen.
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        loadInterstitialAdFB();
        testOneImageView = (ImageView) findViewById(R.id.testone_imageview);
        // One pass plus 100 repeats of one second each, with REVERSE alternating fade-in and
        // fade-out, gives about 101 seconds of blinking.
        AlphaAnimation blinkanimation= new AlphaAnimation(0.0f, 1.0f); // Change alpha from invisible to fully visible
        blinkanimation.setDuration(1000); // duration - one second
        blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        blinkanimation.setRepeatCount(100); // Repeat animation 100 times
        blinkanimation.setRepeatMode(Animation.REVERSE);
        testOneImageView.startAnimation(blinkanimation);
        startButton = (ImageView) findViewById(R.id.start_imageview);
        stopButton = (ImageView) findViewById(R.id.stop_imageview);
        // The start and stop images swap visibility so only one is shown. The start image swaps
        // only when the torch came on.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                turnOnFlash();
                // If the camera is missing or startPreview threw, isFlashOn is still false and the
                // start image stays on screen.
                if (isFlashOn) {
                    stopButton.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                turnOffFlash();
                // The swap happens even when turnOffFlash returned early because no camera was
                // held.
                stopButton.setVisibility(View.GONE);
                startButton.setVisibility(View.VISIBLE);
            }
        });


        // onStart runs right after onCreate and calls getCamera again. That second call sees a
        // non-null camera and skips.
        getCamera();
        screen = (ImageView) findViewById(R.id.flash_screen);
        clap = (ImageView) findViewById(R.id.flash_clap);
        light = (ImageView) findViewById(R.id.flash_light);
        shake = (ImageView) findViewById(R.id.flash_shake);
        strobe = (ImageView) findViewById(R.id.flash_strobe);
        flashcamera = (ImageView) findViewById(R.id.flash_camera);
        police = (ImageView) findViewById(R.id.flash_police);
        traffic = (ImageView) findViewById(R.id.flash_traffic);
        colors = (ImageView) findViewById(R.id.swipe_colors);

        // Screen Light-------------------------------------------------------------------------------
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile starts its mode with the application context. This activity keeps its
                // camera until its own onPause releases it.
                startActivity(new Intent(getApplicationContext(), ScreenLight.class));
            }
        });
        // Flash Clap-------------------------------------------------------------------------------
        clap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FlashClap.class));
            }
        });
        // Flash shake-------------------------------------------------------------------------------
        shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FlashShake.class));
            }
        });
        // Flash strobo-------------------------------------------------------------------------------
        strobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), StroboConfigure.class));
            }
        });
        // Camera Flash-------------------------------------------------------------------------------
        flashcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Alert.class));
            }
        });
        // Police Light-------------------------------------------------------------------------------
        police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PoliceLight.class));
            }
        });
        // Traffic Signal-------------------------------------------------------------------------------
        traffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignalLights.class));
            }
        });
        // Flash Light-------------------------------------------------------------------------------
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), FlashLight.class));
            }
        });
        // Swiping Colors-------------------------------------------------------------------------------
        colors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SwipingColrs.class));
            }
        });
    }



    /**
     * Does nothing when the flash is already on, or when getCamera left camera or params null.
     * Parameters are read fresh from the camera instead of reusing the cached ones. isFlashOn
     * becomes true only once startPreview has run.
     */
    private void turnOnFlash() {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            // Fresh parameters are fetched here because the cached params may belong to a camera
            // already released in onPause.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            try {
                // If startPreview throws, the catch leaves isFlashOn false, so a later tap tries
                // again.
                camera.startPreview();
                isFlashOn = true;
            } catch (Exception e) {

            }
        }


    }

    /**
     * Opens the default camera only when none is held and caches its parameters. If open throws,
     * or returns null so that getParameters throws a NullPointerException, the catch leaves camera
     * null, and the turn methods then return early.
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
     * Counterpart of turnOnFlash. It acts only while isFlashOn is true: it sets FLASH_MODE_OFF,
     * stops the preview and clears the flag.
     */
    private void turnOffFlash() {
        if (isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;


        }
    }

    /**
     * Releases the camera, so that the other light modes and apps can open it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // camera is set to null so that the next getCamera opens it again instead of using a
            // released handle.
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, and then FlashStart is started, so Back leads to that
        // screen.
        super.onBackPressed();
        startActivity(new Intent(getApplication(), FlashStart.class));
    }

    /**
     * The ad callbacks have empty bodies, and the interstitial is never shown from this class.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
