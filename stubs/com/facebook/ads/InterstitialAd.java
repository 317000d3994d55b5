// Stand-in for the Facebook Audience Network ad service: an interstitial that loads and shows
// nothing, so no listener callback is ever made.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
