/*
 * Wraps the single rewarded video of RewardedAdManager as one rotation unit. Readiness is asked of
 * the manager by unit. Showing counts the show, points the manager's listener at this unit's
 * bridge, then plays the video. The bridge turns the manager's events, including the reward, into
 * RewardedAdListener calls that carry this unit, and load failures are dropped.
 */
package app.ads;

import android.content.Context;

import com.appsflyer.independent.ad.AdListener;

import api.BaseRewardedAd;
import app.ads3.RewardedAdManager;

/**
 * A rewarded ad unit played by the MAX rewarded video of RewardedAdManager.
 */
public class RewardedVideoAd extends BaseRewardedAd {

    // Hands the events of RewardedAdManager to this unit's listener
    private final AdListener bridge = new AdListener() {
        @Override
        public void onAdLoaded(String msg) {
            if (getAdListener() != null) getAdListener().onAdLoaded(RewardedVideoAd.this);
        }

        @Override
        public void onAdLoadFailed(String id) {
        }

        @Override
        public void onAdShow(String id) {
            if (getAdListener() != null) getAdListener().onAdShown(RewardedVideoAd.this);
        }

        @Override
        public void onAdClicked(String id) {
            if (getAdListener() != null) getAdListener().onClicked(RewardedVideoAd.this);
        }

        @Override
        public void onAdRewarded(String id) {
            if (getAdListener() != null) getAdListener().onRewarded(RewardedVideoAd.this);
        }

        @Override
        public void onAdClosed(String id) {
            if (getAdListener() != null) getAdListener().onAdClosed(RewardedVideoAd.this);
        }
    };

    /**
     * The context is not kept; only the unit reaches the base class.
     */
    public RewardedVideoAd(Context context, String unit) {
        super(unit);
    }

    @Override
    public boolean isAdReady() {
        return RewardedAdManager.getInstance().hasRewardedVideo(getUnit());
    }

    @Override
    public void showAd(String source) {
        // Counting first sets the placement that getSource reports in the later events.
        recordShow(source);
        // Several units share the one rewarded video: the one shown hears its events
        RewardedAdManager.getInstance().setListener(bridge);
        RewardedAdManager.getInstance().showRewardedVideo(source);
    }
}
