// Stand-in for Google Mobile Ads' AppOpenAd: load fills a non-empty unit id on the main looper; show reports
// shown, impression and dismissed, or fails while the app is not in the foreground.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private FullScreenContentCallback callback;

    private AppOpenAd() {
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        // Fill depends only on a non-empty unit id and no ad is fetched, unlike the real SDK,
        // which requests one over the network.
        final boolean filled = !TextUtils.isEmpty(adUnitId);
        HANDLER.post(() -> {
            if (filled) loadCallback.onAdLoaded(new AppOpenAd());
            else loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        HANDLER.post(() -> {
            if (callback == null) return;
            if (!ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                callback.onAdFailedToShowFullScreenContent(new AdError(3, "App not in foreground"));
                return;
            }
            // All three fire together in one posted task with nothing on screen, whereas a real
            // app-open ad stays up until the user dismisses it.
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
