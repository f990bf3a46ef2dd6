/*
 * Keeps one MAX rewarded ad for the whole app and relays its load, show, reward, click and close
 * events to a single AdListener. Each event is tagged with the placement last passed to
 * showRewardedVideo. Callers set the ad unit with setAdUnitId and then call init with a live
 * activity; changeAdUnitId later rebuilds the ad for a new unit. Failed loads and failed displays
 * are retried on the shared handler with a growing delay. A closed ad is reloaded at once so the
 * next show has one ready.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.independent.ad.AdListener;

import app.ads2.AdRevenueLogger;
import app.util.XorCodec;
import app.util2.AppGlobals;

/**
 * Loads and shows the MAX rewarded video (the rewarded twin of InterstitialAdManager).
 */
public class RewardedAdManager {
    private static String TAG = "";
    /**
     * Set just before showAd, so events that come before any show report the empty string, and
     * load events after a show still carry that earlier placement.
     */
    public static String currentPlacement;
    private static final RewardedAdManager instance;
    private MaxRewardedAd rewardedAd;
    private AdListener listener = null;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Reloads whatever ad is current when it fires, so a retry queued before changeAdUnitId loads
     * the new unit.
     */
    private final Runnable retryRunnable = new Runnable() {
        public void run() {
            if (rewardedAd != null) {
                rewardedAd.loadAd();
            }
        }
    };

    public static RewardedAdManager getInstance() {
        return instance;
    }

    private RewardedAdManager() {
    }

    static {
        TAG = XorCodec.xorToString(new byte[0], "");
        instance = new RewardedAdManager();
        currentPlacement = "";
    }

    /**
     * The ad unit must be set first; with an empty unit or a null or finishing activity this only
     * logs and no ad is created.
     */
    public RewardedAdManager init(Activity activity) {
        createAndLoadAd(activity);
        return this;
    }

    /**
     * The placement argument is not used, so readiness is the same for every placement.
     */
    public boolean hasRewardedVideo(String placement) {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public void showRewardedVideo(String placement) {
        if (hasRewardedVideo(placement)) {
            currentPlacement = placement;
            rewardedAd.showAd(placement);
        }
    }

    public RewardedAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public RewardedAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public RewardedAdManager changeAdUnitId(String newAdUnitId) {
        if (TextUtils.isEmpty(newAdUnitId) || TextUtils.equals(newAdUnitId, this.adUnitId)) {
            return this;
        }
        this.adUnitId = newAdUnitId;
        // Rebuilds with the activity from AppGlobals, so when no live activity is available the
        // new id is only stored and no ad is created.
        createAndLoadAd(AppGlobals.getActivity());
        return this;
    }

    private void createAndLoadAd(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        } else if (activity == null || activity.isFinishing()) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        } else {
            // Each call installs a fresh listener and revenue listener and starts a load, so this
            // path runs again on every unit change.
            rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetryAttempt();
                }

                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(TAG, XorCodec.xorToString(new byte[0], "") + error.getAdLoadFailureInfo());
                    if (listener != null) {
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdShow(currentPlacement);
                    }
                    resetRetryAttempt();
                }

                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    if (listener != null) {
                        listener.onAdRewarded(currentPlacement);
                    }
                }

                // The counter is reset and a reload started before onAdClosed, so the listener
                // already sees a new load in progress.
                public void onAdHidden(MaxAd ad) {
                    resetRetryAttempt();
                    if (rewardedAd != null) {
                        rewardedAd.loadAd();
                    }
                    if (listener != null) {
                        listener.onAdClosed(currentPlacement);
                    }
                }

                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(TAG, XorCodec.xorToString(new byte[0], "") + error.getAdLoadFailureInfo());
                    scheduleRetry();
                }
            });
            // Every paid impression is passed to AdRevenueLogger with two fixed labels.
            rewardedAd.setRevenueListener(ad -> AdRevenueLogger.logAd(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""), ad));
            rewardedAd.loadAd();
        }
    }

    // Exponential backoff for reloading: 2^attempt seconds, attempt capped at 9.
    private void scheduleRetry() {
        // The clamp runs before the delay is computed, so delays go 1, 2, 4 ... 256 seconds and
        // then stay at 2^9 = 512 seconds. The counter then reads 10 and is clamped back to 9 on
        // the next failure, and a successful load or display resets it to 0.
        if (this.retryAttempt > 9) {
            this.retryAttempt = 9;
        }
        AppGlobals.getHandler().postDelayed(this.retryRunnable, (int) Math.pow(2.0d, this.retryAttempt) * 1000);
        this.retryAttempt++;
    }

    private void resetRetryAttempt() {
        this.retryAttempt = 0;
    }
}
