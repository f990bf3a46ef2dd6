// Stand-in helper for AppLovin MAX's full-screen ads: a network that fills a non-empty unit id (unless told to
// fail the next loads) and, when shown, reports displayed, revenue and hidden on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean loading;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    // How many of the next loads of this format get no fill.
    abstract int takeFailedLoad();

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        if (loading || ready) {
            return;
        }
        loading = true;
        HANDLER.post(() -> {
            loading = false;
            if (TextUtils.isEmpty(adUnitId) || takeFailedLoad() > 0) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                ready = true;
                if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId, format, null));
            }
        });
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        final MaxAd ad = new MaxAd(adUnitId, format, placement);
        if (!ready) {
            HANDLER.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError("Ad not ready"));
            });
            return;
        }
        ready = false;
        // Displayed, revenue, the reward hook and hidden all fire in one task, whereas in AppLovin
        // MAX the hidden event waits until the user closes the ad.
        HANDLER.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onWatched(ad);
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    void onWatched(MaxAd ad) {
    }
}
