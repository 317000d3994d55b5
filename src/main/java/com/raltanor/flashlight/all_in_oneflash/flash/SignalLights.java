/*
 * Traffic-signal screen. It shows an AppLovin interstitial, sets the window brightness high, and
 * loops three traffic-light images as the background of one image view. The home image closes the
 * activity.
 */
package com.raltanor.flashlight.all_in_oneflash.flash;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

public class SignalLights extends Activity {
    private ImageView SIGNALLIGHT;
    private RelativeLayout layout;
    private RelativeLayout layouttwo;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signal_lights);
        AppLovinSdk.initializeSdk(getApplicationContext());
        AppLovinInterstitialAd.show(this);

        WindowManager.LayoutParams lw = getWindow().getAttributes();
        // 0.9 on the window's 0 to 1 brightness scale, set for this window only.
        lw.screenBrightness = 0.9f;
        getWindow().setAttributes(lw);
        SIGNALLIGHT = (ImageView) findViewById(R.id.signallight_iv);

        layout = (RelativeLayout) findViewById(R.id.policelight_mainlayout);
        layouttwo = (RelativeLayout) findViewById(R.id.policelight_mainlayouttwo);
       final AnimationDrawable drawable = new AnimationDrawable();
        final Handler handler = new Handler();

        // Three frames at 900 ms each give a 2.7 second cycle: traffic_a, then traffic_b, then
        // traffic_c. setOneShot(false) then restarts the cycle without end.
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_a), 900);
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_b), 900);
        drawable.addFrame(getResources().getDrawable(R.drawable.traffic_c), 900);
        drawable.setOneShot(false);

        SIGNALLIGHT.setBackgroundDrawable(drawable);

        // Posted rather than started inline, because an AnimationDrawable started during onCreate,
        // before the view is attached to a window, may not animate.
        handler.postDelayed(new Runnable() {
            public void run() {
                drawable.start();
            }
        }, 1);

        home = (ImageView) findViewById(R.id.signallight_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignalLights.this.finish();
            }
        });

    }}
