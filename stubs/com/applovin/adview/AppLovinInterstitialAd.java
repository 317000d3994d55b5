// Stand-in for the AppLovin ad service: an interstitial that shows no ad.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialAd {
    public static void show(Activity activity) {
    }
}
