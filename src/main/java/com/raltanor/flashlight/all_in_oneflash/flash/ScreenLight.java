/*
 * White-screen light. The window opens dimmed, and tapping the on image paints the layout white,
 * hides that image, shows the home image and raises brightness to full. The brightness set here
 * applies only to this activity's window.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class ScreenLight extends Activity {
    RelativeLayout mainlayout;
    ImageView SCREEN_ON;
    ImageView home;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_light);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);
        mainlayout = (RelativeLayout) findViewById(R.id.screenlight_mainlayout);
        home = (ImageView) findViewById(R.id.screenlight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenLight.this.finish();
            }
        });


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window brightness runs from 0 to 1, so 0.1 keeps the screen dim until the on image is
        // tapped.
        lp.screenBrightness = 0.1f;
        getWindow().setAttributes(lp);

        SCREEN_ON = (ImageView) findViewById(R.id.button_screen_on);
        SCREEN_ON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainlayout.setBackgroundColor(Color.WHITE);
                // INVISIBLE keeps the image's space in the layout, so the rest of the screen does
                // not shift.
                SCREEN_ON.setVisibility(View.INVISIBLE);
                home.setVisibility(View.VISIBLE);

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // 1.0 is the top of the window brightness range, giving the white background full
                // strength.
                lp.screenBrightness = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }}
