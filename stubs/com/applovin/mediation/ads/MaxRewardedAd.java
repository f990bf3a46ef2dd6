// Stand-in for AppLovin MAX's MaxRewardedAd (see FullscreenAd); a watched ad also reports the reward.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenAd {
    private static int failedLoads = 0;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call builds a new ad, whereas MAX's getInstance gives back one shared instance per
        // ad unit id.
        return new MaxRewardedAd(adUnitId);
    }

    // The next count loads of rewarded ads get no fill.
    public static void failNextLoads(int count) {
        failedLoads = count;
    }

    @Override
    int takeFailedLoad() {
        return failedLoads > 0 ? failedLoads-- : 0;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onWatched(MaxAd ad) {
        if (listener != null) ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward("", 1));
    }
}
