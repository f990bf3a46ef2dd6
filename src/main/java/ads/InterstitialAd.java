/*
 * Wraps the single interstitial of InterstitialAdManager as one rotation unit. Readiness is asked
 * of the manager by unit. Showing counts the show, points the manager's listener at this unit's
 * bridge, then plays the ad. The bridge turns the manager's string-keyed events into
 * InterstitialAdListener calls that carry this unit, so the unit's listener must be set before
 * showing if it is to hear anything.
 */
package ads;

import android.content.Context;

import com.appsflyer.independent.ad.AdListener;

import api.BaseInterstitialAd;
import app.ads3.InterstitialAdManager;

/**
 * An interstitial ad unit played by the MAX interstitial of InterstitialAdManager.
 */
public class InterstitialAd extends BaseInterstitialAd {

    // Hands the events of InterstitialAdManager to this unit's listener
    private final AdListener bridge = new AdListener() {
        @Override
        public void onAdLoaded(String msg) {
            if (getAdListener() != null) getAdListener().onAdLoaded(InterstitialAd.this);
        }

        @Override
        public void onAdLoadFailed(String id) {
        }

        @Override
        public void onAdShow(String id) {
            if (getAdListener() != null) getAdListener().onAdShown(InterstitialAd.this);
        }

        @Override
        public void onAdClicked(String id) {
            if (getAdListener() != null) getAdListener().onClicked(InterstitialAd.this);
        }

        @Override
        public void onAdRewarded(String id) {
        }

        @Override
        public void onAdClosed(String id) {
            if (getAdListener() != null) getAdListener().onAdClosed(InterstitialAd.this);
        }
    };

    /**
     * The context is not kept; only the unit reaches the base class.
     */
    public InterstitialAd(Context context, String unit) {
        super(unit);
    }

    @Override
    public boolean isAdReady() {
        return InterstitialAdManager.getInstance().hasInterstitialAd(getUnit());
    }

    @Override
    public void showAd(String source) {
        // Counting first means getSource already returns this placement when the shown and closed
        // events arrive.
        recordShow(source);
        // Several units share the one interstitial: the one shown hears its events
        InterstitialAdManager.getInstance().setListener(bridge);
        InterstitialAdManager.getInstance().showInterstitialAd(source);
    }
}
