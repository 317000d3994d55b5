/*
 * Color-light screen. Touch events go to a SimpleGestureFilter, which reports back through onSwipe
 * and onDoubleTap. A swipe code from 1 to 4 gives the layout a random opaque color, full window
 * brightness and a bulb tint whose strength depends on the code. A double tap dims the window,
 * sets a fixed pale background and tints the bulb only slightly.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Random;

public class SwipingColrs extends Activity implements SimpleGestureFilter.SimpleGestureListener {
    private SimpleGestureFilter detect;
    RelativeLayout main_layout;
    int color, color1, color2, color3,
    Brightness = 10;
    Random rnd, rnd1, rnd2, rnd3;
    ImageView BULB, HOME;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiping_colrs);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);


        BULB = (ImageView) findViewById(R.id.swipingcolor_bulb);
        detect = new SimpleGestureFilter(this, this);
        main_layout = (RelativeLayout) findViewById(R.id.swipingcolors_mainlayout);
        HOME = (ImageView) findViewById(R.id.swipingcolor_home);

        HOME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwipingColrs.this.finish();
            }
        });

    }

    /**
     * Builds a filter that adds fb to the red, green and blue of each pixel and leaves alpha
     * unchanged. Channel results are clamped to 255, so fb 150 turns (50, 100, 200) into (200,
     * 250, 255).
     */
    public static ColorMatrixColorFilter brightIt(int fb) {
        ColorMatrix cmB = new ColorMatrix();
        cmB.set(new float[]{
                1, 0, 0, 0, fb,
                0, 1, 0, 0, fb,
                0, 0, 1, 0, fb,
                0, 0, 0, 1, 0});

        return new ColorMatrixColorFilter(cmB);
    }

    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.detect.onTouchEvent(me);
        // The gesture filter is fed before super, so it sees every touch, even one that a child
        // view then consumes.
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void onSwipe(int direction) {
        // Each code from 1 to 4 gets its own bulb offset: 210, 190, 170 or 150. Any other code
        // changes nothing.
        switch (direction) {

            case 1:
                rnd3 = new Random();
                // nextInt(256) yields 0 to 255 for each channel, and alpha 255 keeps the color
                // opaque.
                color3 = Color.argb(255, rnd3.nextInt(256), rnd3.nextInt(256), rnd3.nextInt(256));

                main_layout.setBackgroundColor(color3);

                WindowManager.LayoutParams lo = getWindow().getAttributes();
                // 1 is full brightness for this window. Every swipe branch sets it.
                lo.screenBrightness = 1;
                getWindow().setAttributes(lo);

                BULB.setColorFilter(brightIt(210));
                break;
            case 2:

                rnd2 = new Random();
                color2 = Color.argb(255, rnd2.nextInt(256), rnd2.nextInt(256), rnd2.nextInt(256));

                main_layout.setBackgroundColor(color2);

                WindowManager.LayoutParams lw = getWindow().getAttributes();
                lw.screenBrightness = 1;
                getWindow().setAttributes(lw);

                BULB.setColorFilter(brightIt(190));

                break;
            case 3:

                rnd1 = new Random();
                color1 = Color.argb(255, rnd1.nextInt(256), rnd1.nextInt(256), rnd1.nextInt(256));

                main_layout.setBackgroundColor(color1);

                WindowManager.LayoutParams lr = getWindow().getAttributes();
                lr.screenBrightness = 1;
                getWindow().setAttributes(lr);

                BULB.setColorFilter(brightIt(170));

                break;
            case 4:

                rnd = new Random();
                color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256),
                        rnd.nextInt(256));

                main_layout.setBackgroundColor(color);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = 1;
                getWindow().setAttributes(lp);

                BULB.setColorFilter(brightIt(150));

                break;

        }
    }

    @Override
    public void onDoubleTap() {
        WindowManager.LayoutParams kp = getWindow().getAttributes();
        // 0.1 on the window's 0 to 1 scale, the same dim level ScreenLight starts with.
        kp.screenBrightness = 0.1f;
        getWindow().setAttributes(kp);


        main_layout.setBackgroundColor(Color.parseColor("#E6EE9C"));

        // An offset of 30 barely lifts the bulb, compared with 150 to 210 after a swipe.
        BULB.setColorFilter(brightIt(30));


    }}
