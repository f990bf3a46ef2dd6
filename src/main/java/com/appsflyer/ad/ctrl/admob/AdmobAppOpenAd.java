/*
 * Loads and shows one AdMob app open ad each time the whole process comes to the foreground. The
 * constructor registers the object for per-activity callbacks, which track the activity to show
 * the ad on, and for process lifecycle events, whose ON_START calls showAdIfAvailable. fetchAd
 * stores a loaded ad in appOpenAd, and showAdIfAvailable shows it on currentActivity. The dismiss
 * callback clears the ad and fetches the next, so loading and showing alternate. If nothing is
 * ready when the app comes to the foreground, a load starts instead, so the ad appears on the next
 * foregrounding; recycle detaches both registrations.
 */
package com.appsflyer.ad.ctrl.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import analytics.StatsTracker;
import app.util.XorCodec;

public class AdmobAppOpenAd implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private static String TAG = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Unit passed to AppOpenAd.load and to the tracking calls; while it is empty, fetchAd does
     * nothing.
     */
    private String adUnitId = "";

    private final Application myApplication;
    /**
     * The loaded ad waiting to be shown; only the load callback sets it, and a dismissal or failed
     * show clears it.
     */
    private AppOpenAd appOpenAd = null;

    /**
     * Host passed to show(): the most recently started or resumed activity, cleared only when that
     * same activity is destroyed.
     */
    private Activity currentActivity;
    /**
     * Static, so every instance shares it, including one the manager has replaced; it turns true
     * when an ad actually appears and false on dismissal, which blocks a second show while one is
     * on screen.
     */
    private static boolean isShowingAd = false;

    /**
     * Replaced with a new callback on every fetchAd call that gets past its guards.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Registration happens here, so no further call is needed; if the process is already started,
     * the lifecycle library replays ON_START to the new observer, which runs showAdIfAvailable
     * and, with no ad yet, starts the first fetch.
     */
    public AdmobAppOpenAd(Application myApplication, String unitId) {
        this.adUnitId = unitId;
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Changes the unit for later loads only; an empty or unchanged id is ignored, and an ad
     * already loaded under the old unit stays and can still be shown.
     */
    public void updateUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        if (TextUtils.equals(unitId, this.adUnitId)) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
            return;
        }
        this.adUnitId = unitId;
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
    }

    /**
     * Clearing the unit makes any later fetchAd return early; an ad that is already loaded is
     * kept.
     */
    public void recycle() {
        this.adUnitId = "";
        if (this.myApplication != null) {
            this.myApplication.unregisterActivityLifecycleCallbacks(this);
            try {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // Needs both a loaded ad and a host; e.g. an ad loaded after the last activity was
        // destroyed counts as unavailable, so fetchAd would load again and replace it.
        return this.appOpenAd != null && currentActivity != null;
    }

    /**
     * Load an ad.
     */
    public void fetchAd() {
        if (this.myApplication == null) return;

        // Rejects an empty unit id and one equal to a value obtained from XorCodec.
        if (TextUtils.isEmpty(this.adUnitId) || TextUtils.equals(this.adUnitId, XorCodec.xorToString(new byte[]{}, ""))) {
            return;
        }

        // Avoids reloading when an ad is ready to show.
        if (isAdAvailable()) {
            return;
        }

        // A load that succeeds stores its ad, replacing any earlier one; a failed load leaves
        // appOpenAd unchanged, so the next foreground event tries again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        setAppOpenAd(ad);
                    }

                    public void setAppOpenAd(AppOpenAd appOpenAd) {
                        AdmobAppOpenAd.this.appOpenAd = appOpenAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                    }

                };

        // Asynchronous portrait request: isAdAvailable stays false until onAdLoaded, so a second
        // fetchAd in the meantime starts a second load.
        AppOpenAd.load(
                this.myApplication, this.adUnitId, getAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // An exception thrown inside, including one from show(), is caught here and does not reach
        // the lifecycle dispatch.
        try {
            // isShowingAd stops a second show while one is up, and isAdAvailable ensures both an
            // ad and a host exist.
            if (!isShowingAd && isAdAvailable()) {
                Log.d(TAG, XorCodec.xorToString(new byte[]{}, ""));

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the reference to null so isAdAvailable() returns false.
                                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                                // The ad must be cleared before fetchAd: with it still set,
                                // isAdAvailable would be true and fetchAd would return without
                                // loading.
                                AdmobAppOpenAd.this.appOpenAd = null;
                                isShowingAd = false;

                                fetchAd();
                            }

                            // The ad is dropped but no new load starts here; isShowingAd was never
                            // set because onAdShowedFullScreenContent did not run.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                AdmobAppOpenAd.this.appOpenAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                                // Set in the show callback rather than before show(), so it only
                                // reflects an ad that actually appeared.
                                isShowingAd = true;

                                // Reports the show to StatsTracker with zero revenue; the unit id
                                // goes both as adUnitId and as the final argument.
                                logAd(XorCodec.xorToString(new byte[]{}, ""),
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        AdmobAppOpenAd.this.adUnitId,
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        XorCodec.xorToString(new byte[]{}, ""), 0.0, "", "", XorCodec.xorToString(new byte[]{}, ""), AdmobAppOpenAd.this.adUnitId);
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when ad is clicked.
                                Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));

                                // Sends the same report shape as the show event, once per click.
                                logAd(XorCodec.xorToString(new byte[]{}, ""),
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        AdmobAppOpenAd.this.adUnitId,
                                        XorCodec.xorToString(new byte[]{}, ""),
                                        XorCodec.xorToString(new byte[]{}, ""), 0.0, "", "", XorCodec.xorToString(new byte[]{}, ""), AdmobAppOpenAd.this.adUnitId);
                            }
                        };
                // Attached before show() so the show, dismiss and failure events reach this
                // callback.
                this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(this.currentActivity);
            } else {
                Log.d(TAG, XorCodec.xorToString(new byte[]{}, ""));
                // Reached when nothing is ready or an ad is already on screen; in the second case
                // fetchAd returns early because the ad is still set.
                fetchAd();

            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both started and resumed update the host, so the ad goes over whichever activity became
        // visible last.
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any other activity, such as one lower in the back stack, keeps the current
        // host.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on each process ON_START, dispatched through AdmobAppOpenAd_LifecycleAdapter.
        this.showAdIfAvailable();
        Log.d(TAG, XorCodec.xorToString(new byte[]{}, ""));
    }

    /**
     * LifecycleObserver method called when the app moves to background; only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d(TAG, XorCodec.xorToString(new byte[]{}, ""));
    }

    public void onAppForegrounded() {
        Log.d(TAG, XorCodec.xorToString(new byte[]{}, ""));
    }

    /**
     * Passes every argument through to StatsTracker.logAd in the same order.
     */
    private void logAd(String event,
                       String adType,
                       String adUnitId,
                       String adNetwork,
                       String adFormat,
                       double revenuePaid,
                       String mediationNetwork,
                       String revenuePrecision,
                       String adTag,
                       String revenueCurrency) {

        StatsTracker.logAd(
                event,
                adType,
                adUnitId,
                adNetwork,
                adFormat,
                revenuePaid,
                mediationNetwork,
                revenuePrecision,
                adTag,
                revenueCurrency
        );
    }

}
