// Stand-in for AppLovin MAX's MaxInterstitialAd (see FullscreenAd for how it loads and shows).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    private static int failedLoads = 0;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    // The next count loads of interstitials get no fill.
    public static void failNextLoads(int count) {
        failedLoads = count;
    }

    @Override
    int takeFailedLoad() {
        return failedLoads > 0 ? failedLoads-- : 0;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
