/*
 * Police-light screen. It starts the AppLovin SDK and shows an interstitial, then fills the inner
 * layout with an endless red and blue color animation. The home image closes the activity.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class PoliceLight extends Activity {
    private RelativeLayout layout;
    private RelativeLayout layouttwo;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_light);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);

        layout = (RelativeLayout) findViewById(R.id.policelight_mainlayout);
        layouttwo = (RelativeLayout) findViewById(R.id.policelight_mainlayouttwo);
        final AnimationDrawable drawable = new AnimationDrawable();
        final Handler handler = new Handler();

        // Each color is shown for 200 ms, so a full red-blue cycle lasts 400 ms, about 2.5 cycles
        // a second. setOneShot(false) makes it loop.
        drawable.addFrame(new ColorDrawable(Color.RED), 200);
        drawable.addFrame(new ColorDrawable(Color.BLUE), 200);

        drawable.setOneShot(false);

        layouttwo.setBackgroundDrawable(drawable);

        // Start is posted to the handler instead of called directly, because an AnimationDrawable
        // started in onCreate, before the window is attached, may not run.
        handler.postDelayed(new Runnable() {
            public void run() {
                drawable.start();
            }
        }, 1);

        home = (ImageView) findViewById(R.id.policelight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoliceLight.this.finish();
            }
        });


    }}
