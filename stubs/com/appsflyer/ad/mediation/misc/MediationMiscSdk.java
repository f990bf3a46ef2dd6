// Stand-in for the MediationMiscSdk gateway to outside icon networks (AdFly, OkSpin, FlatAds, CashCat) and the
// GSpace store. It keeps which icons are loaded and shown and the priority lists it was given; consuming a GSpace
// order reports it to the GSpace listener on the handler given to init.
package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.callbacks.StringCallback;

public class MediationMiscSdk {
    public static final Set<String> loadedIcons = new HashSet<>();
    public static final Set<String> shownIcons = new HashSet<>();
    public static JSONArray sdkPriority;
    public static JSONArray interstitialPriority;
    public static JSONArray iconAdConfig;

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static StringCallback gSpaceListener;

    public static void init(Application application, Map<String, String> config, Handler callbackHandler) {
        if (callbackHandler != null) handler = callbackHandler;
    }

    public static void init(Activity activity) {
    }

    public static void adFlyShowIconAd(String placementId, int width, int height, int offsetX, int offsetY, boolean isRV) {
        show(placementId);
    }

    public static void adFlyHideIconAd(String placementId) {
        shownIcons.remove(placementId);
    }

    public static void okSpinLoadIconAd(String placementId) {
        if (!TextUtils.isEmpty(placementId)) loadedIcons.add(placementId);
    }

    public static boolean okSpinIsIconReady(String placementId) {
        return loadedIcons.contains(placementId);
    }

    public static void okSpinShowIconAd(String placementId, int width, int height, int offsetX, int offsetY) {
        if (okSpinIsIconReady(placementId)) show(placementId);
    }

    public static void okSpinHideIconAd(String placementId) {
        shownIcons.remove(placementId);
    }

    public static boolean okSpinIsInteractiveReady(String placementId) {
        return okSpinIsIconReady(placementId);
    }

    public static void okSpinOpenInteractive(String placementId) {
        if (okSpinIsInteractiveReady(placementId)) show(placementId);
    }

    public static void okSpinConsumeGSpaceOrder(final String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        handler.post(() -> {
            if (gSpaceListener != null) gSpaceListener.onMessage(orderId);
        });
    }

    public static void setGSpaceListener(StringCallback listener) {
        gSpaceListener = listener;
    }

    public static void flatAdsShowIconAd(String placementId, int offsetX, int offsetY, int width, int height) {
        show(placementId);
    }

    public static void flatAdsHideIconAd(String placementId) {
        shownIcons.remove(placementId);
    }

    public static void cashCatShowIconAd(String placementId, int offsetX, int offsetY, int width, int height) {
        show(placementId);
    }

    public static void cashCatHideIconAd(String placementId) {
        shownIcons.remove(placementId);
    }

    public static void setSdkPriority(JSONArray priority) {
        sdkPriority = priority;
    }

    public static void setAdsInterstitialPriority(JSONArray priority) {
        interstitialPriority = priority;
    }

    public static void setIconAdConfig(JSONArray config) {
        iconAdConfig = config;
    }

    private static void show(String placementId) {
        if (!TextUtils.isEmpty(placementId)) shownIcons.add(placementId);
    }
}
