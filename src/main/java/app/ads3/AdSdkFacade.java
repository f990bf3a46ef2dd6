/*
 * Forwards the app's ad calls to a set of ad singletons from one eagerly created instance. initSdk
 * reads a config map from AnalyticsManager and, when one is present, starts the mediation SDK and
 * the supporting modules. When ConfigChecker.isTargetEnabled() is true, it also registers a
 * listener that replays privacy changes on the shared handler. Most other methods are one-line
 * handoffs to AdController, IconAdManager, OfferWallManager or MediationMiscSdk. Each
 * MediationMiscSdk call is gated by ConfigChecker.isAllFilterSet(), so with the gate off those
 * methods do nothing, or return false for the readiness checks.
 */
package app.ads3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;
import com.appsflyer.netopt.netopt.NetOptCtrl;
import com.appsflyer.netopt.netopt.listener.NetOptListener;
import com.ironsource.conf.DebugSettings;
import com.ironsource.gold.GoldSourceVersionF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import ads.mediation.AdManager;
import ads.mediation.AdController;
import ads.mediation.EventTracker;
import ads.mediation2.ConfigChecker;
import ads.mediation2.MediationSdkManager;
import app.analytics.AnalyticsManager;
import app.callbacks.StringCallback;
import app.util.XorCodec;
import app.util2.AppGlobals;
import com.appsflyer.ad.newbyear.icon.IconAdManager;
import com.appsflyer.independent.ad.AdListener;
import offerwall.OfferWallListener;
import offerwall.OfferWallManager;

public class AdSdkFacade {
    private static String TAG = "";
    /**
     * Created in the static block once TAG is set, so getInstance never returns null.
     */
    private static final AdSdkFacade instance;
    private boolean initialized = false;

    static {
        TAG = XorCodec.xorToString(new byte[0], "");
        instance = new AdSdkFacade();
    }

    private AdSdkFacade() {
    }

    public static AdSdkFacade getInstance() {
        return instance;
    }

    public void setBannerAdListener(AdListener adListener) {
        AdController.getInstance().setBannerListener(adListener);
    }

    public void setInterstitialAdListener(AdListener adListener) {
        AdController.getInstance().setInterstitialListener(adListener);
    }

    public void setVideoAdListener(AdListener adListener) {
        AdController.getInstance().setRewardedListener(adListener);
    }

    /**
     * Per-module setup depends on the analytics config map, while the final block runs whether or
     * not that map exists.
     */
    public void initSdk(Application context) {
        Map<String, String> config = AnalyticsManager.getInstance().getConfigMap();
        // A null map skips mediation init, initModules and the privacy listener, leaving only the
        // error log and the later block.
        if (config != null) {
            // Read once and passed both to initializeConditionally and to the listener check, so
            // the two decisions agree within one call.
            boolean targetEnabled = ConfigChecker.isTargetEnabled();
            MediationSdkManager.initializeConditionally(context, config, targetEnabled);
            initModules(context, config);
            if (targetEnabled) {
                NetOptCtrl.getInstance().setNetOptListener(new NetOptListener() {
                    // enabled is final so the Runnable below can capture it.
                    public void o(final boolean enabled) {
                        try {
                            // Posts to the shared handler so applyPrivacySettings runs on that
                            // handler's thread instead of inside the callback. A failure to obtain
                            // the handler or to post is printed, not thrown back to NetOptCtrl.
                            AppGlobals.getHandler().post(new Runnable() {
                                public void run() {
                                    MediationSdkManager.applyPrivacySettings(enabled);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            Log.e(TAG, XorCodec.xorToString(new byte[0], ""));
        }
        // The try/catch keeps a failure in this optional initialization from escaping initSdk, and
        // the block runs even when the config map was null.
        try {
            if (ConfigChecker.isMaxMediation()) {
                GoldSourceVersionF.getInstance().setDebugSettings(DebugSettings.builder().setAssetsDex(true).setDevicePkgsDisable(true).build()).initialize(XorCodec.xorToString(new byte[0], ""), ConfigChecker.getDefaultValue());
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets up the modules in a fixed order: event tracking, then AdManager, then the misc SDK if
     * the gate allows, then the app-open manager, then the offer wall. The app-open manager is
     * configured only when the active mediation name matches a decoded constant. The offer wall is
     * always initialized with the same config map.
     */
    private void initModules(Application app, Map<String, String> config) {
        EventTracker.getInstance().init();
        AdManager.getInstance().init();
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.init(app, config, AppGlobals.getHandler());
        }
        // TextUtils.equals is null-safe, so a null mediation name simply takes the else branch
        // unless the constant is also null.
        if (TextUtils.equals(MediationSdkManager.mediationSdk(), XorCodec.xorToString(new byte[0], ""))) {
            Log.d(TAG, XorCodec.xorToString(new byte[0], ""));
            com.appsflyer.ad.ctrl.admob.AdmobAppOpenAdManager.getInstance().configure(app, config);
        } else {
            Log.d(TAG, XorCodec.xorToString(new byte[0], ""));
        }
        OfferWallManager.getInstance().init(app, config);
    }

    /**
     * Turns a flat JSON object into a string map. Empty input, or input that fails to parse,
     * yields null, while "{}" yields an empty map. Keys that are empty are skipped, and values
     * equal to a decoded constant are dropped. getString coerces non-string values, so {"a":1}
     * gives the entry a -> "1". Any exception during the loop discards the partial map and returns
     * null.
     */
    private Map<String, String> parseConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject rootJson = new JSONObject(jsonStr);
            Map<String, String> keyMap = new HashMap<>();
            Iterator<String> keys = rootJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    String entryJson = "";
                    if (rootJson.has(key)) {
                        entryJson = rootJson.getString(key);
                    }
                    if (!TextUtils.equals(entryJson, XorCodec.xorToString(new byte[0], ""))) {
                        keyMap.put(key, entryJson);
                    }
                }
            }
            return keyMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three config setters pass raw strings through unparsed; AdController decides their
     * format.
     */
    public void setAdsNewConfig(String customData) {
        AdController.getInstance().applyPriorityConfig(customData);
    }

    public void setAdsInterstitialConfig(String props) {
        AdController.getInstance().applyInterstitialConfig(props);
    }

    public void setAdsIconConfig(String config) {
        AdController.getInstance().applyIconConfig(config);
    }

    /**
     * Binds AdController to an on-screen Activity and container, repeats the gated misc SDK init
     * with that Activity, and then refreshes event tracking.
     */
    public void initWithContainer(Activity activity, ViewGroup container) {
        AdController.getInstance().initialize(activity, container);
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.init(activity);
        }
        EventTracker.getInstance().refresh();
    }

    public boolean hasRewardedVideo(String placement) {
        return AdController.getInstance().hasRewardedVideo(placement);
    }

    /**
     * Exposure of the rewarded button is recorded through logAdRequest, and a touch is recorded
     * through logAdLoad.
     */
    public void onRewardedBtnExposure(String placement) {
        AdController.getInstance().logAdRequest(placement);
    }

    public void onRewardedAdTouched(String placement) {
        AdController.getInstance().logAdLoad(placement);
    }

    /**
     * Uses AdController's fallback path, which may show an interstitial when no rewarded video is
     * available.
     */
    public void showTouchedRewardedAd(String placement) {
        AdController.getInstance().showRewardedOrInterstitial(placement);
    }

    public void showRewardedVideo(String placement) {
        AdController.getInstance().showRewardedVideo(placement);
    }

    public boolean hasInterstitialAd(String placement) {
        return AdController.getInstance().hasInterstitialAd(placement);
    }

    public void showInterstitialAd(String placement) {
        AdController.getInstance().showInterstitialAd(placement);
    }

    public void showBannerAd(int gravity) {
        AdController.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        AdController.getInstance().hideBannerAd();
    }

    /**
     * This and the following MediationMiscSdk wrappers become silent no-ops when isAllFilterSet()
     * is false.
     */
    public void adFlyShowIconAd(String iconPlacementId, int bannerWidth, int bannerHeight, int offsetX, int offsetY, boolean isRV) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.adFlyShowIconAd(iconPlacementId, bannerWidth, bannerHeight, offsetX, offsetY, isRV);
        }
    }

    public void adFlyHideIconAd(String iconPlacementId) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.adFlyHideIconAd(iconPlacementId);
        }
    }

    public void okSpinLoadIconAd(String icon) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.okSpinLoadIconAd(icon);
        }
    }

    /**
     * Reports not ready when the gate is off, so callers need no separate gate check.
     */
    public boolean okSpinIsIconReady(String icon) {
        if (ConfigChecker.isAllFilterSet()) {
            return MediationMiscSdk.okSpinIsIconReady(icon);
        }
        return false;
    }

    public void okSpinShowIconAd(String iconId, int bannerWidth, int bannerHeight, int offsetX, int offsetY) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.okSpinShowIconAd(iconId, bannerWidth, bannerHeight, offsetX, offsetY);
        }
    }

    public void okSpinHideIconAd(String icon) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.okSpinHideIconAd(icon);
        }
    }

    public boolean okSpinIsInteractiveReady(String icon) {
        if (ConfigChecker.isAllFilterSet()) {
            return MediationMiscSdk.okSpinIsInteractiveReady(icon);
        }
        return false;
    }

    public void okSpinOpenInteractive(String icon) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.okSpinOpenInteractive(icon);
        }
    }

    public void consumeGSpaceOrder(String orderId) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.okSpinConsumeGSpaceOrder(orderId);
        }
    }

    public void setGSpaceListener(StringCallback callback) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.setGSpaceListener(callback);
        }
    }

    public void flatAdsShowIconAd(String iconId, int offsetX, int offsetY, int width, int height) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.flatAdsShowIconAd(iconId, offsetX, offsetY, width, height);
        }
    }

    public void flatAdsHideIconAd(String iconId) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.flatAdsHideIconAd(iconId);
        }
    }

    /**
     * The newbyear icon methods are not gated and always reach IconAdManager.
     */
    public void setAdsNewbyearConfig(String configJson) {
        IconAdManager.getInstance().loadAds(configJson);
    }

    public void setIconAdListener(icon.IconAdListener listener) {
        IconAdManager.getInstance().setCallback(listener);
    }

    public void setOfferWallListener(OfferWallListener listener) {
        OfferWallManager.getInstance().setListener(listener);
    }

    public void newbyearShowIconAd(Activity act, String iconId, int bannerWidth, int bannerHeight, int offsetX, int offsetY) {
        IconAdManager.getInstance().showAd(act, iconId, bannerWidth, bannerHeight, offsetX, offsetY);
    }

    public void newbyearHideIconAd(String iconId) {
        IconAdManager.getInstance().closeAd(iconId);
    }

    /**
     * Opening the interactive unit is forwarded as a click.
     */
    public void newbyearOpenInteractive(String placementId) {
        IconAdManager.getInstance().onAdClicked(placementId);
    }

    /**
     * Hiding the interactive unit is forwarded as onAdRewarded.
     */
    public void newbyearHideInteractive(String placementId) {
        IconAdManager.getInstance().onAdRewarded(placementId);
    }

    public void cashCatShowIconAd(String placementId, int offsetX, int offsetY, int width, int height) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.cashCatShowIconAd(placementId, offsetX, offsetY, width, height);
        }
    }

    public void cashCatHideIconAd(String placementId) {
        if (ConfigChecker.isAllFilterSet()) {
            MediationMiscSdk.cashCatHideIconAd(placementId);
        }
    }

    /**
     * isUserInput is passed through unchanged, so OfferWallManager can tell user-triggered opens
     * from automatic ones.
     */
    public void openOfferWall(String placementId, boolean isUserInput) {
        OfferWallManager.getInstance().openOfferWall(placementId, isUserInput);
    }
}
