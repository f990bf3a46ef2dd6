/*
 * Keeps one interstitial ad for the app and reloads it on its own. createAndLoadAd checks the ad
 * unit and the Activity, builds an InterstitialAdWrapper, and attaches a MaxAdListener that turns
 * MAX callbacks into AdListener calls tagged with currentPlacement. Load and display failures
 * schedule retryRunnable on the shared handler with a growing delay. A successful load, display or
 * close resets the counter. setAdUnitId has to precede loadAd, or the load only logs an error.
 */
package app.ads3;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.Date;

import app.ads2.InterstitialAdWrapper;
import app.util.XorCodec;
import com.appsflyer.independent.ad.AdListener;
import app.util2.AppGlobals;

public class InterstitialAdManager {
    private static String TAG = "";
    /**
     * Static and set only when a show actually goes ahead, so every listener callback, including
     * later reload events, reports the last shown placement, or the initial value set in the
     * static block if none has been shown.
     */
    public static String currentPlacement;
    private static final InterstitialAdManager instance;
    private InterstitialAdWrapper interstitialAd;
    private long lastShownTime = 0;
    private AdListener listener = null;
    private String adUnitId = "";
    private int retryAttempt = 0;
    /**
     * Reads interstitialAd when it runs, so a delayed retry reloads whichever wrapper is current
     * at that moment.
     */
    private final Runnable retryRunnable = new Runnable() {
        public void run() {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
        }
    };

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    private InterstitialAdManager() {
    }

    static {
        TAG = XorCodec.xorToString(new byte[0], "");
        instance = new InterstitialAdManager();
        currentPlacement = "";
    }

    public InterstitialAdManager loadAd(Activity activity) {
        createAndLoadAd(activity);
        return this;
    }

    /**
     * The placement is ignored, and readiness depends only on the current wrapper.
     */
    public boolean hasInterstitialAd(String placement) {
        if (interstitialAd == null) {
            return false;
        }
        if (!interstitialAd.isReady()) {
            return false;
        }
        return true;
    }

    public void showInterstitialAd(String placement) {
        if (hasInterstitialAd(placement)) {
            // Set before showAd so callbacks fired during the show carry this placement.
            currentPlacement = placement;
            interstitialAd.showAd(placement);
        }
    }

    public long getLastShownTime() {
        return this.lastShownTime;
    }

    /**
     * Wall-clock milliseconds, written on display and again on close, so after an ad closes this
     * holds the close time.
     */
    public void recordLastShownTime() {
        this.lastShownTime = new Date().getTime();
    }

    public InterstitialAdManager setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAdManager setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    /**
     * An empty id or the current id leaves things unchanged. A new id triggers an immediate
     * rebuild using AppGlobals.getActivity(), unlike setAdUnitId, which only stores it.
     */
    public InterstitialAdManager changeAdUnitId(String newAdUnitId) {
        if (TextUtils.isEmpty(newAdUnitId)) {
            Log.v(TAG, XorCodec.xorToString(new byte[0], ""));
            return this;
        }
        if (TextUtils.equals(newAdUnitId, this.adUnitId)) {
            Log.v(TAG, XorCodec.xorToString(new byte[0], ""));
            return this;
        }
        this.adUnitId = newAdUnitId;
        Log.v(TAG, XorCodec.xorToString(new byte[0], ""));
        createAndLoadAd(AppGlobals.getActivity());
        return this;
    }

    /**
     * Only when all three checks pass does it create a new wrapper and listener and start a load,
     * replacing the field's previous wrapper.
     */
    private void createAndLoadAd(Activity activity) {
        if (TextUtils.isEmpty(adUnitId)) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        } else if (TextUtils.equals(adUnitId, XorCodec.xorToString(new byte[0], ""))) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        } else if (activity == null || activity.isFinishing()) {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        } else {
            interstitialAd = new InterstitialAdWrapper(adUnitId, activity);
            interstitialAd.setListener(new MaxAdListener() {
                public void onAdLoaded(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdLoaded(currentPlacement);
                    }
                    resetRetryAttempt();
                }

                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.e(XorCodec.xorToString(new byte[0], ""), XorCodec.xorToString(new byte[0], "") + error.getAdLoadFailureInfo());
                    if (listener != null) {
                        listener.onAdLoadFailed(currentPlacement);
                    }
                    scheduleRetry();
                }

                public void onAdDisplayed(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdShow(currentPlacement);
                    }
                    recordLastShownTime();
                    resetRetryAttempt();
                }

                public void onAdHidden(MaxAd ad) {
                    // Closing resets the backoff and reloads at once, with no delay, so the next
                    // ad is fetched right after the previous one is dismissed.
                    resetRetryAttempt();
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                    if (listener != null) {
                        listener.onAdClosed(currentPlacement);
                    }
                    recordLastShownTime();
                }

                public void onAdClicked(MaxAd ad) {
                    if (listener != null) {
                        listener.onAdClicked(currentPlacement);
                    }
                }

                // Display failures are logged and retried but not reported to the AdListener.
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Log.e(XorCodec.xorToString(new byte[0], ""), XorCodec.xorToString(new byte[0], "") + error.getAdLoadFailureInfo());
                    scheduleRetry();
                }
            });
            interstitialAd.loadAd();
        }
    }

    // Exponential backoff for reloading: 2^attempt seconds, attempt capped at 9.
    private void scheduleRetry() {
        // Example: successive failures wait 1 s, 2 s, 4 s and so on. Once the counter passes 9 it
        // is clamped back to 9 before each post, so from the eleventh failure onward every wait is
        // 512 s.
        if (this.retryAttempt > 9) {
            this.retryAttempt = 9;
        }
        AppGlobals.getHandler().postDelayed(this.retryRunnable, (int) Math.pow(2.0d, this.retryAttempt) * 1000);
        this.retryAttempt++;
    }

    /**
     * Called from the load, display and close callbacks, so the next failure starts again at a 1 s
     * delay.
     */
    private void resetRetryAttempt() {
        this.retryAttempt = 0;
    }
}
