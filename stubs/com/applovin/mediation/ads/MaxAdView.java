// Stand-in for AppLovin MAX's MaxAdView: a banner view that fills a non-empty unit id, reports a display and
// its revenue once it is loaded and visible, and refreshes only while auto refresh is on.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        FullscreenAd.HANDLER.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
                return;
            }
            loaded = true;
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null);
            if (listener != null) listener.onAdLoaded(ad);
            displayIfVisible();
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        // Each call reports at most one more display and revenue, if the banner is loaded and
        // visible; there is no timer, whereas a MAX banner refreshes on its own interval while
        // auto refresh is on.
        FullscreenAd.HANDLER.post(this::displayIfVisible);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    private void displayIfVisible() {
        if (loaded && autoRefresh && getVisibility() == View.VISIBLE) {
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, null);
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        }
    }
}
