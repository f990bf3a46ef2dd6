/*
 * Gives the host app one shared entry point that starts and drives several services: the
 * StatsTracker, Analytics and AdjustTracker trackers, the AdSdkFacade ad layer, BillingSdk,
 * InstallReferrer, LTV and ad revenue reporting, and an optional NetOptCtrl controller. Startup
 * has two steps. init(Application) sets up the process-level services once, and only in the main
 * process. init(Activity, ViewGroup) then binds the activity, installs relay listeners into
 * AdSdkFacade and BillingSdk, and starts billing. The relays read this object's listener fields
 * each time an event fires, so the setXxxListener calls may come before or after activity init.
 * Most other methods forward to a single service, and every NetOptCtrl call is gated by
 * ConfigChecker.isTargetEnabled().
 */
package com.appsflyer.independent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.appsflyer.netopt.netopt.NetOptCtrl;

import java.util.HashMap;
import java.util.Map;

import app.ads3.AdSdkFacade;

import ads.mediation2.AdjustTracker;
import ads.mediation2.Analytics;
import ads.mediation2.ConfigChecker;
import ads.mediation2.DebugLog;
import ads.mediation2.MediationSdkManager;

import analytics.IdentityStore;
import analytics.StatsTracker;
import app.billing.BillingSdk;
import app.billing.BillingTestPacks;
import app.callbacks.StringCallback;
import app.util.XorCodec;
import app.util2.AppGlobals;
import ads.mediation.EventTracker;
import icon.IconAdListener;
import app.ltv.LtvReporter;
import offerwall.OfferWallListener;
import app.referrer.InstallReferrer;
import analytics2.AdRevenueTracker;
import app.analytics.AnalyticsManager;
import app.utils.AppUtils;

import org.json.JSONObject;

/**
 * Singleton holder: the eager instance and private constructor mean every caller shares the same
 * listener fields and the isInit and mIsDebug flags.
 */
public class AppsFlyerLib {

    /**
     * Log tag used by every Log and DebugLog call in this class; it is built once, when the
     * singleton is constructed.
     */
    private final String TAG = XorCodec.decode(new byte[]{}, "");

    /**
     * Created during class initialisation, so getInstance never returns null and needs no locking
     * of its own.
     */
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public static AppsFlyerLib getInstance() {
        return instance;
    }
    /**
     * Private so that getInstance is the only way to reach the shared state.
     */
    private AppsFlyerLib() {
    }

    /**
     * Becomes true only on the main-process path of init(Application, String), after
     * AnalyticsManager has started, and it guards against repeating that setup. In other processes
     * it stays false, so each call there reruns AppGlobals.init and returns.
     */
    private boolean isInit = false;
    /**
     * Cached from the app's debuggable flag during main-process init. It gates the extra parameter
     * logs in setNetOptConfig and setSdkConfig and stays false until that init runs.
     */
    private boolean mIsDebug = false;

    /**
     * App-supplied callbacks, one for each ad channel and one for billing; a null field means that
     * channel's events are dropped. The relays installed in init(Activity, ViewGroup) read these
     * fields when each event arrives, so replacing a listener takes effect at once.
     */
    private AdListener bannerAdListener = null;
    private AdListener interstitialAdListener = null;
    private AdListener videoAdListener = null;
    private AdListener iconAdListener = null;
    private AdListener gSpaceAdListener = null;
    private BillingListener billingListener = null;
    private AdListener offerWallCallBackListener = null;

    /**
     * @param debug true: with console log
     */
    public void setVerboseLogging(boolean debug) {
        // Only switches DebugLog output; the Log.v and Log.d calls in this class go straight to
        // android.util.Log and ignore this setting.
        DebugLog.setLoggingEnabled(debug);
    }

    public boolean isDebug(Context context) {
        // Bitwise test of the manifest's debuggable bit. For example, flags with bit 0x2 set AND
        // FLAG_DEBUGGABLE (0x2) gives a nonzero result, so the method returns true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public AppsFlyerLib init(Application application) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        // Delegates with a dev key produced by XorCodec, so this overload shares the same
        // once-only and main-process guards.
        return init(application, XorCodec.decode(new byte[]{}, ""));
    }

    /**
     * Process-level startup. It returns at once if already initialised or if not running in the
     * main process. After that the order matters: AppGlobals and AnalyticsManager come first
     * because the tracker inits below read the analytics key, the tracking token and the config
     * from AnalyticsManager. isInit is set before the trackers start, so if a later init throws,
     * isInit stays true and a retry returns immediately.
     */
    @Deprecated
    public AppsFlyerLib init(Application application, String devKey) {
        if (isInit) {
            return this;
        }
        // Runs before the process check so that secondary processes, which return just below,
        // still get AppGlobals set up.
        AppGlobals.init(application);

        // Only the main process goes on to start the trackers, the ad layer and the network
        // controller.
        if (!AppUtils.isMainProcess(application)) {
            return this;
        }

        // 记录调试状态
        mIsDebug = isDebug(application);

        AppGlobals.init(application);
        AnalyticsManager.getInstance().init();
        isInit = true;

        Log.d(TAG, XorCodec.decode(new byte[]{}, "") + AnalyticsManager.getInstance().getSdkInfo());

        // Reads the token, key and config from AnalyticsManager, which is why this log comes after
        // its init.
        DebugLog.v(TAG, AnalyticsManager.getInstance().getAdjustToken() + XorCodec.decode(new byte[]{}, "")
                + AnalyticsManager.getInstance().getAnalyticsKey() + XorCodec.decode(new byte[]{}, "")
                + AnalyticsManager.getInstance().getConfig().toString());

        // init Referrer
        InstallReferrer.getInstance().init(application);
        // The caller's dev key goes only to StatsTracker; Analytics and AdjustTracker take their
        // keys from AnalyticsManager instead.
        StatsTracker.init(application, devKey);
        Analytics.init(application, AnalyticsManager.getInstance().getAnalyticsKey());
        AdjustTracker.init(application, AnalyticsManager.getInstance().getAdjustToken());
        // Process-level ad setup; the container-bound part comes later in init(Activity,
        // ViewGroup).
        AdSdkFacade.getInstance().initSdk(application);

        // 优化初始化
        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().init(application);
        }

        // These two start last. Later they receive each mediation message through the
        // StringCallback registered in init(Activity, ViewGroup).
        LtvReporter.getInstance().init();
        AdRevenueTracker.getInstance().init();
        return this;
    }

    // init ad sdk manager
    public AppsFlyerLib init(Activity activity, ViewGroup bannerContainer) {
        // Stores the activity before the ad container and billing setup below.
        AppGlobals.setActivity(activity);

        try {
            // The double-brace initialiser creates an anonymous HashMap subclass holding two
            // entries; logMap sends it as a single StatsTracker event.
            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
                put(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
            }};
            StatsTracker.logMap(XorCodec.decode(new byte[]{}, ""), params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化广告SDK
        try {
            // The container is bound before the mediation listener is set. Every mediation message
            // string then goes to LtvReporter first and to AdRevenueTracker second.
            AdSdkFacade.getInstance().initWithContainer(activity, bannerContainer);
            MediationSdkManager.setListener(new StringCallback() {
                @Override
                public void onMessage(String params) {
                    LtvReporter.getInstance().trackEvent(params);
                    AdRevenueTracker.getInstance().trackRevenue(params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 设置 激励视频回调
            AdSdkFacade.getInstance().setVideoAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    // A session is recorded on every rewarded-video show, even when no app
                    // listener is set; interstitial and banner shows do not record one.
                    EventTracker.getInstance().recordSession();
                    if (videoAdListener != null) {
                        videoAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (videoAdListener != null) {
                        videoAdListener.onAdClosed(placementId);
                    }
                }
            });

            // 设置 插屏广告回调
            AdSdkFacade.getInstance().setInterstitialAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (interstitialAdListener != null) {
                        interstitialAdListener.onAdClosed(placementId);
                    }
                }
            });

            // 设置 banner广告回调
            AdSdkFacade.getInstance().setBannerAdListener(new AdListener() {
                @Override
                public void onAdLoaded(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoaded(placementId);
                    }
                }

                @Override
                public void onAdLoadFailed(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdLoadFailed(placementId);
                    }
                }

                @Override
                public void onAdShow(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onAdClicked(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onAdRewarded(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onAdClosed(String placementId) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClosed(placementId);
                    }
                }
            });

            // 设置 ICON广告回调
            AdSdkFacade.getInstance().setIconAdListener(new IconAdListener() {
                @Override
                public void onShown(String placementId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdShow(placementId);
                    }
                }

                @Override
                public void onClicked(String placementId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdClicked(placementId);
                    }
                }

                @Override
                public void onRewarded(String placementId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdRewarded(placementId);
                    }
                }

                @Override
                public void onRewardClicked(String placementId) {
                    if (iconAdListener != null) {
                        iconAdListener.onAdLoaded(placementId);
                    }
                }
            });

            // 设置 gspace广告回调
            AdSdkFacade.getInstance().setGSpaceListener(new StringCallback() {
                @Override
                public void onMessage(String message) {
                    if (gSpaceAdListener != null) {
                        gSpaceAdListener.onAdRewarded(message);
                    }
                }
            });

            // 设置 offerwall广告回调
            AdSdkFacade.getInstance().setOfferWallListener(new OfferWallListener() {
                @Override
                public void onOfferCompleted(String placementId) {
                    if (offerWallCallBackListener != null) {
                        offerWallCallBackListener.onAdRewarded(placementId);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 初始化支付
        try {
            // Billing starts with this activity. Its four callbacks reach billingListener with the
            // same arguments, checked for null when each callback fires.
            BillingSdk.init(activity, new BillingListener() {
                @Override
                public void onBillingPurchasesResult(int responseCode) {
                    if (billingListener != null) {
                        billingListener.onBillingPurchasesResult(responseCode);
                    }
                }

                @Override
                public void onBillingSubscribePurchased(String productId) {
                    if (billingListener != null) {
                        billingListener.onBillingSubscribePurchased(productId);
                    }
                }

                @Override
                public void onBillingQueryItemDetailsFinished() {
                    if (billingListener != null) {
                        billingListener.onBillingQueryItemDetailsFinished();
                    }
                }

                @Override
                public void onBillingIapPurchased(String productId, String purchaseToken) {
                    if (billingListener != null) {
                        billingListener.onBillingIapPurchased(productId, purchaseToken);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public String mediationSdk() {
        return MediationSdkManager.mediationSdk();
    }

    /**
     * Only sets a flag in StatsTracker; it does not touch NetOptCtrl or its ConfigChecker gate.
     */
    public AppsFlyerLib useNetOpt(boolean isUse) {
        StatsTracker.setUseNetOpt(isUse);
        return this;
    }

    // 设置banner广告回调
    public AppsFlyerLib setBannerAdListener(AdListener bannerAdListener) {
        // Stored where the banner relay reads it; passing null stops delivery. Returns this so
        // setters can be chained.
        this.bannerAdListener = bannerAdListener;
        return this;
    }

    // 设置插屏广告回调
    public AppsFlyerLib setInterstitialAdListener(AdListener interstitialAdListener) {
        this.interstitialAdListener = interstitialAdListener;
        return this;
    }

    // 设置视频广告回调
    public AppsFlyerLib setVideoAdListener(AdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
        return this;
    }

    // 设置支付回调
    public AppsFlyerLib setBillingListener(BillingListener listener) {
        this.billingListener = listener;
        return this;
    }

    public boolean hasRewardedVideo(String placement) {
        return AdSdkFacade.getInstance().hasRewardedVideo(placement);
    }

    public void logRewardedAdBtnExposure(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().onRewardedBtnExposure(placementId);
    }

    /**
     * Reports the touch first, then checks readiness. If an ad is ready, the show is posted to the
     * AppGlobals handler and runs later, so true means only that a show was queued. For example, a
     * placement with no ready ad returns false, but its touch has still been reported. placementId
     * is final so the Runnable can capture it.
     */
    public boolean touchAndShowRewardedAd(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().onRewardedAdTouched(placementId);
        boolean isVideoReady = AdSdkFacade.getInstance().hasRewardedVideo(placementId);
        if (isVideoReady) {
            AppGlobals.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AdSdkFacade.getInstance().showTouchedRewardedAd(placementId);
                }
            });
            return true;
        }
        return false;
    }

    // 显示激励视频
    public void showRewardedVideo(String placementId) {
        AdSdkFacade.getInstance().showRewardedVideo(placementId);
    }

    // 是否有插屏广告
    public boolean hasInterstitialAd(String placementId) {
        return AdSdkFacade.getInstance().hasInterstitialAd(placementId);
    }

    // 显示插屏
    public void showInterstitialAd(String placementId) {
        AdSdkFacade.getInstance().showInterstitialAd(placementId);
    }

    // 显示banner
    public void showBannerAd(int gravity) {
        AdSdkFacade.getInstance().showBannerAd(gravity);
    }

    // 隐藏banner
    public void hideBannerAd() {
        AdSdkFacade.getInstance().hideBannerAd();
    }

    public boolean isBillingTestPackName(Context context) {
        return BillingTestPacks.isBillingTestPackName(context);
    }

    public void adjustTrackEventByEventKey(String eventKey) {
        // Passes the key through unchanged; tokens are supplied separately through
        // adjustSetTrackEventTokenMap.
        AdjustTracker.trackMappedEventInfoOnly(eventKey);
    }

    public void adjustSetTrackEventTokenMap(Map<String, String> mapTokens) {
        AdjustTracker.setCustomParams(mapTokens);
    }

    /**
     * StatsTracker gets the ids first, and then the stored install referrer is reported. The
     * switchTime overload below follows the same order.
     */
    public void onLoginSuccess(String adid, String cuid) {
        StatsTracker.onLoginSuccess(adid, cuid);
        InstallReferrer.getInstance().reportStoredReferrer();
    }

    public void onLoginSuccess(long switchTime, String adid, String cuid) {
        StatsTracker.onLoginSuccess(switchTime, adid, cuid);
        InstallReferrer.getInstance().reportStoredReferrer();
    }

    public void logUserEvent(String eventName, int stage) {
        StatsTracker.logUserEvent(eventName, stage);
    }

    public void logUserStatus(String eventName, String status) {
        StatsTracker.logUserStatus(eventName, status);
    }

    public void logNormal(String eventName, String eventValues) {
        StatsTracker.logNormal(eventName, eventValues);
    }

    public void logNormal(String eventName, JSONObject params, boolean ok) {
        StatsTracker.logNormal(eventName, params, ok);
    }

    public void logNormalForJson(String eventName, String params) {
        StatsTracker.logNormalForJson(eventName, params);
    }

    public void logUserInvite(String eventName, String params) {
        StatsTracker.logUserInvite(eventName, params);
    }

    public void logEffective() {
        StatsTracker.logEffective();
    }

    public void onStart(final Activity activity) {
        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().onActivityStarted(activity);
        }
    }

    /**
     * Resume fans out to Analytics, BillingSdk, AdjustTracker and MediationSdkManager, then to
     * NetOptCtrl if it is enabled.
     */
    public void onResume(Activity activity) {
        Analytics.onResume(activity);
        BillingSdk.onResume(activity);
        AdjustTracker.onResume();
        MediationSdkManager.onResume(activity);

        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().onActivityResumed(activity);
        }
    }

    /**
     * Mirrors onResume, except that BillingSdk and NetOptCtrl get no pause call.
     */
    public void onPause(Activity activity) {
        Analytics.onPause(activity);
        AdjustTracker.onPause();
        MediationSdkManager.onPause(activity);
    }

    /**
     * Releases billing for this activity; the ad layer and the trackers get no destroy call here.
     */
    public void onDestroy(Activity activity) {
        BillingSdk.destroy(activity);

        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void showMediationDebugger(Activity activity) {
        MediationSdkManager.showMediationDebugger(activity);
    }

    /**
     * Unlike the two id-based overloads, this one only hands params to BillingSdk and neither
     * calls StatsTracker nor reports the referrer.
     */
    public void onLoginSuccess(String params) {
        BillingSdk.onLoginSuccess(params);
    }

    public void queryPurchaseHistory() {
        BillingSdk.queryPurchaseHistory();
    }

    public void queryProductDetails(String[] productIdsArray, String[] productTypeArray) {
        BillingSdk.queryProductDetails(productIdsArray, productTypeArray);
    }

    public boolean isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    public void launchBillingFlow(String productId) {
        BillingSdk.launchBillingFlow(productId);
    }

    public void launchBillingFlow(String productType, String productId, String basePlanId) {
        BillingSdk.launchBillingFlow(productType, productId, basePlanId);
    }

    public String getProductPrice(String productId) {
        return BillingSdk.getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return BillingSdk.getProductOriginalPrice(productId);
    }

    public double getBillingPriceAmount(String productId) {
        // Converts micros to currency units, for example 4,990,000 micros gives 4.99. The cast to
        // double comes before the division so the fraction is kept; long division would give 4.
        return ((double) BillingSdk.getProductPriceMicros(productId)) / 1000000;
    }
    public long getBillingPriceAmountMicros(String productId) {
        return BillingSdk.getProductPriceMicros(productId);
    }
    public String getBillingPriceCurrencyCode(String productId) {
        return BillingSdk.getProductCurrency(productId);
    }

    public void logAd(String triggerName, String impLevel, String adUnitId, String adType, String adNetworkName,
                      double revenue, String currency, String precision, String status, String extra) {
        // All ten fields go to StatsTracker in the same order, and none are checked here.
        StatsTracker.logAd(triggerName, impLevel, adUnitId,adType, adNetworkName, revenue, currency, precision, status, extra);
    }

    /**
     * Takes width and height before x and y, as the okSpin and newbyear icon methods do; the
     * flatAds and cashCat methods take x and y first, so check the argument order when switching
     * providers.
     */
    public void adFlyShowIconAd(final String adUnitId, final int width, final int height, final int x, final int y, final boolean showCountdown) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().adFlyShowIconAd(adUnitId, width, height, x, y, showCountdown);
    }

    public void adFlyHideIconAd(final String adUnitId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().adFlyHideIconAd(adUnitId);
    }

    public void okSpinLoadIconAd(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().okSpinLoadIconAd(placementId);
    }

    public boolean okSpinIsIconReady(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        return AdSdkFacade.getInstance().okSpinIsIconReady(placementId);
    }

    public void okSpinShowIconAd(final String placementId, final int width, final int height, final int x, final int y) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().okSpinShowIconAd(placementId, width, height, x, y);
    }

    public void okSpinHideIconAd(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().okSpinHideIconAd(placementId);
    }

    public boolean okSpinIsInteractiveReady(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        return AdSdkFacade.getInstance().okSpinIsInteractiveReady(placementId);
    }

    public void okSpinOpenInteractive(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().okSpinOpenInteractive(placementId);
    }

    public void setAdsNewConfig(String config) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        // Config strings pass through unparsed; AdSdkFacade interprets them, and the same holds
        // for the interstitial, icon and newbyear config setters.
        AdSdkFacade.getInstance().setAdsNewConfig(config);
    }

    public void setAdsInterstitialConfig(String config) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().setAdsInterstitialConfig(config);
    }

    public void setAdsIconConfig(String config) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().setAdsIconConfig(config);
    }

    /**
     * The argument order here is x, y, width, height, unlike adFlyShowIconAd.
     */
    public void flatAdsShowIconAd(final String placementId, final int x, final int y, final int width, final int height) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().flatAdsShowIconAd(placementId, x, y, width, height);
    }

    public void flatAdsHideIconAd(final String placementId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().flatAdsHideIconAd(placementId);
    }

    public String getInstallReferrer() {
        return InstallReferrer.getInstance().getInstallReferrer();
    }

    /**
     * The url is logged only in debuggable builds. The config reaches NetOptCtrl only when
     * ConfigChecker allows it; otherwise it is dropped without notice.
     */
    public void setNetOptConfig(String url, String ips) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        if (mIsDebug) {
            Log.v(TAG, "" + url);
        }
        if (ConfigChecker.isTargetEnabled()) {
            NetOptCtrl.getInstance().setNetOptConfig(url, ips);
        }
    }

    public void setSdkConfig(String ip) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        if (mIsDebug) {
            Log.v(TAG, "" + ip);
        }
        // TextUtils.isEmpty treats both null and zero length as empty, so either one clears the
        // stored value instead of saving it.
        if (TextUtils.isEmpty(ip)) {
            AnalyticsManager.getInstance().clearValue("");
        } else {
            AnalyticsManager.getInstance().saveNonEmptyValue(ip);
        }
    }

    // 上报数据
    public void reportError(String errorInfo) {
        Analytics.reportError(errorInfo);
    }

    public void reportError(Context context, String errorInfo) {
        Analytics.reportError(context, errorInfo);
    }

    public void reportError(Context context, Throwable throwable) {
        Analytics.reportError(context, throwable);
    }

    public void onUpdateLtv24HJson(String jsonStr) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        // The JSON string goes to LtvReporter unparsed; a parse failure would surface there, not
        // here.
        LtvReporter.getInstance().onUpdateLtv24HJson(jsonStr);
    }

    // 设置广告新配置
    public void setAdsNewbyearConfig(String config) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        AdSdkFacade.getInstance().setAdsNewbyearConfig(config);
    }

    public AppsFlyerLib setIconAdListener(AdListener adListener) {
        // Read by the icon relay, which maps icon events onto the four AdListener methods as
        // described in init(Activity, ViewGroup).
        this.iconAdListener = adListener;
        return this;
    }

    public AppsFlyerLib setGSpaceListener(AdListener adListener) {
        // This listener only ever receives onAdRewarded, carrying the G-space message string.
        this.gSpaceAdListener = adListener;
        return this;
    }

    public AppsFlyerLib setOfferWallListener(AdListener adListener) {
        // This listener only ever receives onAdRewarded, once per completed offer.
        this.offerWallCallBackListener = adListener;
        return this;
    }

    public void newbyearShowIconAd(final Activity act, String placementId, int width, int height, int x, int y) {
        AdSdkFacade.getInstance().newbyearShowIconAd(act, placementId, width, height, x, y);
    }

    public void newbyearHideIconAd(String placementId) {
        AdSdkFacade.getInstance().newbyearHideIconAd(placementId);
    }

    public void newbyearOpenInteractive(String placementId) {
        AdSdkFacade.getInstance().newbyearOpenInteractive(placementId);
    }

    public void newbyearHideInteractive(String placementId) {
        AdSdkFacade.getInstance().newbyearHideInteractive(placementId);
    }

    public String getRdType() {
        Log.v(TAG, XorCodec.decode(new byte[]{}, ""));
        // The value is logged and returned unchanged; a null value logs as the text null.
        String rdType = AdjustTracker.getRdType();
        Log.v(TAG, XorCodec.decode(new byte[]{}, "") + rdType);
        return rdType;
    }

    public void consumeGSpaceOrder(String orderId) {
        Log.v(TAG, XorCodec.decode(new byte[]{}, "") + orderId);
        // The order id is logged before the consume request is handed to AdSdkFacade.
        AdSdkFacade.getInstance().consumeGSpaceOrder(orderId);
    }

    public void cashCatShowIconAd(String adUnitId, int x, int y, int width, int height) {
        AdSdkFacade.getInstance().cashCatShowIconAd(adUnitId, x, y, width, height);
    }

    public void cashCatHideIconAd(String adUnitId) {
        AdSdkFacade.getInstance().cashCatHideIconAd(adUnitId);
    }

    public void openOfferWall(String placementId, boolean isRewardedOffer) {
        AdSdkFacade.getInstance().openOfferWall(placementId, isRewardedOffer);
    }

    public String getUID() {
        return IdentityStore.getUid();
    }

    /**
     * When the controller is disabled, returns false without touching NetOptCtrl; both branches
     * log the result before returning it.
     */
    public boolean netOptIsSuccessUsed() {
        if (ConfigChecker.isTargetEnabled()) {
            boolean ok =  NetOptCtrl.getInstance().isSuccessUsed();
            Log.v(TAG, XorCodec.decode(new byte[]{}, "") + ok);
            return  ok;
        } else {
            boolean ok = false;
            Log.v(TAG, XorCodec.decode(new byte[]{}, "") + ok);
            return ok;
        }
    }

    /**
     * Builds a JSON object with one fixed entry plus the revenue and passes its string to
     * MediationSdkManager.forwardToListener. Any exception is swallowed, including JSONObject.put
     * rejecting a NaN or infinite revenue, so the caller gets no sign of failure.
     */
    public void testOnRevenue(double revenue) {
        try {
            JSONObject json = new JSONObject();
            json.put(XorCodec.decode(new byte[]{}, ""), XorCodec.decode(new byte[]{}, ""));
            json.put(XorCodec.decode(new byte[]{}, ""), revenue);
            MediationSdkManager.forwardToListener(json.toString());
        } catch (Exception e) {
        }
    }

}
