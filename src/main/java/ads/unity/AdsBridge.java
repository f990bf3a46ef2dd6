/*
 * Connects a Unity game to native ads, billing, Facebook login, analytics and an in-app web view
 * through one shared instance. init(Application) stores the context, starts AppsFlyerLib and logs
 * a launch event. initAds then registers listeners on AdManager and AppsFlyerLib, builds the
 * default login callback and the web view listener, and starts AdManager. Those listeners turn SDK
 * events into Unity messages: some go through the private UnitySendMessage, which drops them until
 * enableUnityMessages is called, and the rest go straight to UnityPlayerActivity.UnitySendMessage
 * with no such check. Most public methods pass calls straight on to AppsFlyerLib, AdManager,
 * FacebookLoginManager or UniWebViewManager.
 */
package ads.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.common.DebugLog;
import app.login.FacebookLoginManager;
import app.login.LoginCallback;

import com.appsflyer.independent.AppsFlyerLib;
import com.appsflyer.independent.ad.AdListener;
import com.appsflyer.independent.billing.BillingListener;
import com.box.device.DeviceHelper;
import com.box.device.UnityPlayerActivity;
import com.box.acxbox.appsflyer.webview.UniWebView;
import com.box.acxbox.appsflyer.webview.UniWebViewManager;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONObject;

import app.util.XorCodec;

public class AdsBridge {
    /**
     * Assigned only in init. UnitySendMessage reads it through isDebug, and the IAP purchase
     * callback reads its package name, so init has to run before either can work.
     */
    private Context context;
    /**
     * Set when the singleton is built and set again in init, so logElapsedTime measures from init
     * whenever init has been called.
     */
    private long startTime;
    // Messages are only forwarded to Unity once it has signalled it is ready
    private boolean unityReady = false;
    // Set when the rewarded video granted its reward before being closed
    private boolean rewardGranted = false;
    /**
     * Log tag for the debug trace in UnitySendMessage. It is built once, when the class loads.
     */
    private static String TAG = XorCodec.decode(new byte[]{}, "");

    /**
     * True when the application's debuggable flag is set in its ApplicationInfo flags. It decides
     * whether bridge messages are logged and whether AppsFlyerLib logs verbosely.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private Context getContext() {
        return this.context;
    }

    /**
     * The debug log entry is written before the readiness check, so messages that are dropped
     * still appear in the log. Exceptions thrown by the Unity call are swallowed, so a failed send
     * never propagates back into the SDK callback that triggered it.
     */
    private void UnitySendMessage(String method, String param) {
        if (isDebug(getContext())) {
            Log.v(TAG, XorCodec.decode(new byte[]{}, "") + method + " " + param);
        }

        // Messages sent before enableUnityMessages are discarded, not queued, so Unity never
        // receives them.
        if (!this.unityReady) {
            return;
        }

        try {
            UnityPlayer.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), method, param);
        } catch (Exception ignored) {
        }
    }

    /**
     * Private so that the eager singleton below is the only instance. Its startTime reflects class
     * initialisation until init resets it.
     */
    private AdsBridge() {
        this.startTime = System.currentTimeMillis();
    }

    private static final AdsBridge instance = new AdsBridge();

    public static AdsBridge getInstance() {
        return instance;
    }

    /**
     * Registers one listener with the UniWebViewManager singleton. Page start, page finish, load
     * errors and progress each become a message through the gated UnitySendMessage, the last two
     * as JSON strings.
     */
    private void initWebView() {
        UniWebViewManager.getInstance().setWebViewListener(new UniWebView.WebViewListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // JSONObject.put declares a checked JSONException, so each JSON build is wrapped
                // and any failure simply sends nothing.
                try {
                    JSONObject json = new JSONObject();
                    json.put(XorCodec.decode(new byte[]{}, ""), errorCode);
                    json.put(XorCodec.decode(new byte[]{}, ""), description);
                    json.put(XorCodec.decode(new byte[]{}, ""), failingUrl);
                    UnitySendMessage(XorCodec.decode(new byte[]{}, ""), json.toString());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                try {
                    JSONObject json = new JSONObject();
                    // WebView.getUrl can be null before a page has loaded, and org.json drops a
                    // key whose value is null, so the URL entry can be missing from the progress
                    // message.
                    json.put(XorCodec.decode(new byte[]{}, ""), webView.getUrl());
                    json.put(XorCodec.decode(new byte[]{}, ""), progress);
                    UnitySendMessage(XorCodec.decode(new byte[]{}, ""), json.toString());
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * AppsFlyerLib is started before the context is stored. The launch event passes -1 as the
     * time, which fails the time > 0 check in logTimedEvent, so only the title and, on a first
     * launch, the first-launch flag are sent.
     */
    public void init(Application app) {
        this.startTime = System.currentTimeMillis();
        AppsFlyerLib.getInstance().setVerboseLogging(isDebug(app));
        AppsFlyerLib.getInstance().init(app);
        this.context = app;
        logTimedEvent(XorCodec.decode(new byte[]{}, ""), -1, DeviceHelper.isFirstLaunch());
    }

    /**
     * Every listener is registered before AdManager.init at the end of this method, so any event
     * raised while AdManager starts already has a listener. Call this after init, because the
     * billing callback reads the stored context.
     */
    public void initAds(Activity activity, ViewGroup bannerContainer) {
        AdManager.getInstance().setVideoAdListener(new AdListener() {
            @Override
            public void onAdShow(String placementId) {
                // Clears the flag on each new showing so that a reward from an earlier video
                // cannot carry over to this one.
                rewardGranted = false;
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
            }

            @Override
            public void onAdClicked(String placementId) {
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
            }

            @Override
            public void onAdRewarded(String placementId) {
                // Only records the reward. The message to Unity is sent when the video closes.
                rewardGranted = true;
            }

            @Override
            public void onAdClosed(String placementId) {
                // When a reward arrived, the reward message is sent before the close message.
                // Show, reward, close gives two messages, and show then close gives only the close
                // message. The flag is cleared again only at the next show or the next
                // showRewardedVideo call.
                if (rewardGranted) {
                    UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
                }
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
            }

            @Override
            public void onAdLoadFailed(String placementId) {

            }

            @Override
            public void onAdLoaded(String placementId) {

            }
        });

        // Only the close event of interstitials reaches Unity. It goes through UnityPlayerActivity
        // directly, bypassing the readiness check and the debug log, and the placement id is not
        // passed on.
        AdManager.getInstance().setInterstitialAdListener(new AdListener() {
            @Override
            public void onAdShow(String placementId) {

            }

            @Override
            public void onAdClicked(String placementId) {

            }

            @Override
            public void onAdRewarded(String placementId) {

            }

            @Override
            public void onAdLoaded(String placementId) {

            }

            @Override
            public void onAdClosed(String placementId) {
                UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""),
                        XorCodec.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdLoadFailed(String placementId) {

            }
        });

        // All banner callbacks are no-ops, so banner events never reach Unity.
        AdManager.getInstance().setBannerAdListener(new AdListener() {
            @Override
            public void onAdShow(String placementId) {

            }

            @Override
            public void onAdClicked(String placementId) {

            }

            @Override
            public void onAdRewarded(String placementId) {

            }

            @Override
            public void onAdLoaded(String placementId) {

            }

            @Override
            public void onAdClosed(String placementId) {

            }

            @Override
            public void onAdLoadFailed(String placementId) {

            }
        });

        // Every billing message is sent directly through UnityPlayerActivity, so these messages
        // are not held back by enableUnityMessages.
        AppsFlyerLib.getInstance().setBillingListener(new BillingListener() {
            @Override
            public void onBillingPurchasesResult(int result) {
                // The integer result is turned into its decimal string, so a result of 7 is sent
                // as "7".
                UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), "" + result);
            }

            @Override
            public void onBillingSubscribePurchased(String productId) {
                UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), productId);
            }

            @Override
            public void onBillingIapPurchased(String productId, String orderId) {
                // The message carries the product id, the order id and the application's package
                // name as one JSON string. A JSON failure is printed to the stack trace and
                // nothing is sent.
                JSONObject callbackData = new JSONObject();
                try {
                    callbackData.put(XorCodec.decode(new byte[]{}, ""), productId);
                    callbackData.put(XorCodec.decode(new byte[]{}, ""), orderId);
                    callbackData.put(XorCodec.decode(new byte[]{}, ""), context.getPackageName());
                    UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), callbackData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingQueryItemDetailsFinished() {

            }
        });

        // Show, click, reward and load all send the same message with only the placement id, so
        // the receiver cannot tell these four events apart by message name. Close and load failure
        // send nothing.
        AppsFlyerLib.getInstance().setIconAdListener(new AdListener() {
            private void sendIconEvent(String placementId) {
                UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
            }

            @Override
            public void onAdShow(String placementId) {
                sendIconEvent(placementId);
            }

            @Override
            public void onAdClicked(String placementId) {
                sendIconEvent(placementId);
            }

            @Override
            public void onAdRewarded(String placementId) {
                sendIconEvent(placementId);
            }

            @Override
            public void onAdLoaded(String placementId) {
                sendIconEvent(placementId);
            }

            @Override
            public void onAdClosed(String placementId) {

            }

            @Override
            public void onAdLoadFailed(String placementId) {

            }
        });

        // Only the reward event of this listener is forwarded to Unity.
        AppsFlyerLib.getInstance().setGSpaceListener(new AdListener() {
            @Override
            public void onAdShow(String placementId) {

            }

            @Override
            public void onAdClicked(String placementId) {

            }

            @Override
            public void onAdRewarded(String placementId) {
                UnityPlayerActivity.UnitySendMessage(XorCodec.decode(new byte[]{}, ""), placementId);
            }

            @Override
            public void onAdLoaded(String placementId) {

            }

            @Override
            public void onAdClosed(String placementId) {

            }

            @Override
            public void onAdLoadFailed(String placementId) {

            }
        });
        // Starts the ad manager with the activity and the container that AdManager receives for
        // banners. It runs after every listener above is in place.
        AdManager.getInstance().init(activity, bannerContainer);
        initLoginCallback();
        initWebView();
    }

    /**
     * A one-way switch: nothing in this class sets the flag back to false. Messages that arrived
     * earlier are already lost.
     */
    public void enableUnityMessages() {
        this.unityReady = true;
    }

    public boolean hasRewardedVideo(String zoneId) {
        return AdManager.getInstance().hasRewardedVideo(zoneId);
    }

    public void logRewardedAdBtnExposure(String zoneId) {
        AppsFlyerLib.getInstance().logRewardedAdBtnExposure(zoneId);
    }

    /**
     * Shows through AppsFlyerLib, not through AdManager. Unlike showRewardedVideo, it does not
     * clear rewardGranted first.
     */
    public boolean touchAndShowRewardedAd(String zoneId) {
        return AppsFlyerLib.getInstance().touchAndShowRewardedAd(zoneId);
    }

    public void showRewardedVideo(String zoneId) {
        // Clears any reward left from an earlier video before this one starts. onAdShow clears the
        // flag again when the video appears.
        this.rewardGranted = false;
        AdManager.getInstance().showRewardedVideo(zoneId);
    }

    public boolean hasInterstitialAd(String zoneId) {
        return AdManager.getInstance().hasInterstitialAd(zoneId);
    }

    public void showInterstitialAd(String zoneId) {
        AdManager.getInstance().showInterstitialAd(zoneId);
    }

    public void showBannerAd() {
        AdManager.getInstance().showBannerAd(0x01);
    }

    public void hideBannerAd() {
        AdManager.getInstance().hideBannerAd();
    }


    /**
     * onStart, onResume, onPause and onDestroy only pass the host activity's lifecycle on to
     * AppsFlyerLib. The host has to call each one from the matching activity callback.
     */
    public void onStart(Activity activity) {
        AppsFlyerLib.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        AppsFlyerLib.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AppsFlyerLib.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        AppsFlyerLib.getInstance().onDestroy(activity);
    }

    /**
     * Both AppsFlyerLib and FacebookLoginManager receive every activity result, so a Facebook
     * login result is handled regardless of which request code it uses.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppsFlyerLib.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public boolean isBillingTestPackName(Context context) {
        return AppsFlyerLib.getInstance().isBillingTestPackName(context);
    }

    /**
     * Looks up the event by the given key, using the tokens registered through
     * setTrackEventTokenMap.
     */
    public void trackEvent(String eventContent) {
        AppsFlyerLib.getInstance().adjustTrackEventByEventKey(eventContent);
    }

    public void setTrackEventTokenMap(Map<String, String> map) {
        AppsFlyerLib.getInstance().adjustSetTrackEventTokenMap(map);
    }

    /**
     * One of three onLoginSuccess overloads, which take a uid alone, a uid and an account, or a
     * numeric gid with a uid and an account. Each is passed to the matching AppsFlyerLib overload.
     */
    public void onLoginSuccess(String uid, String account) {
        AppsFlyerLib.getInstance().onLoginSuccess(uid, account);
    }

    public void onLoginSuccess(long gid, String uid, String account) {
        AppsFlyerLib.getInstance().onLoginSuccess(gid, uid, account);
    }

    public void logUserEvent(String eventName, int level) {
        AppsFlyerLib.getInstance().logUserEvent(eventName, level);
    }

    public void logUserStatus(String status, String content) {
        AppsFlyerLib.getInstance().logUserStatus(status, content);
    }

    public void logNormal(String title, String content) {
        AppsFlyerLib.getInstance().logNormal(title, content);
    }

    public void logNormalForJson(String title, String content) {
        AppsFlyerLib.getInstance().logNormalForJson(title, content);
    }

    public void logUserInvite(String content, String uid) {
        AppsFlyerLib.getInstance().logUserInvite(content, uid);
    }

    // The elapsed time is only reported when it lies within the first two minutes
    private void logTimedEvent(String title, long time, boolean firstLaunch) {
        // Elapsed-time events from logElapsedTime and the launch event from init both end up here
        // and are sent through logEvent.
        try {
            JSONObject payload = new JSONObject();
            payload.put(XorCodec.decode(new byte[]{}, ""), title);
            // The bound is 120 * 1000 = 120000 ms. A time of 45000 is included, while 0, -1 or
            // 150000 leave the key out and the title is still sent.
            if (time > 0 && time < 120 * 1000) {
                payload.put(XorCodec.decode(new byte[]{}, ""), time);
            }
            // The first-launch key is added only when the flag is true. On later launches it is
            // absent, not set to false.
            if (firstLaunch) {
                payload.put(XorCodec.decode(new byte[]{}, ""), true);
            }
            logEvent(XorCodec.decode(new byte[]{}, ""), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the event name and, when data is present, the data object in an outer JSON and passes
     * it to AppsFlyerLib.logNormal. A null data argument just leaves out that key. Being static,
     * it can be used without the singleton's state.
     */
    public static void logEvent(String event, JSONObject data) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put(XorCodec.decode(new byte[]{}, ""), event);
            if (data != null) {
                eventData.put(XorCodec.decode(new byte[]{}, ""), data);
            }
            AppsFlyerLib.getInstance().logNormal(XorCodec.decode(new byte[]{}, ""), eventData, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logEffective() {
        AppsFlyerLib.getInstance().logEffective();
    }

    /**
     * Default login callback built in initAds. It stays null until then, so facebookLogin(null)
     * called earlier passes null on to the login manager.
     */
    private LoginCallback loginCallback;

    /**
     * A successful login sends a JSON with a true flag, the user id and the access token. An error
     * sends a JSON with a false flag, the error code and the message. User info is passed on as
     * its JSON text. All three go through the gated UnitySendMessage and are also logged through
     * DebugLog.
     */
    private void initLoginCallback() {
        this.loginCallback = new LoginCallback() {
            @Override
            public void onUserIdReceived(String userId, String accessToken) {
                try {
                    JSONObject json = new JSONObject();
                    json.put(XorCodec.decode(new byte[]{}, ""), true);
                    json.put(XorCodec.decode(new byte[]{}, ""), userId);
                    json.put(XorCodec.decode(new byte[]{}, ""), accessToken);
                    String result = json.toString();
                    DebugLog.v(XorCodec.decode(new byte[]{}, ""),
                            XorCodec.decode(new byte[]{}, "") + result);
                    UnitySendMessage(XorCodec.decode(new byte[]{}, ""), result);
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onError(String errCode, String errMsg) {
                try {
                    JSONObject json = new JSONObject();
                    json.put(XorCodec.decode(new byte[]{}, ""), false);
                    json.put(XorCodec.decode(new byte[]{}, ""), errCode);
                    json.put(XorCodec.decode(new byte[]{}, ""), errMsg);
                    String result = json.toString();
                    DebugLog.v(XorCodec.decode(new byte[]{}, ""),
                            XorCodec.decode(new byte[]{}, "") + result);
                    UnitySendMessage(XorCodec.decode(new byte[]{}, ""), result);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onUserInfoReceived(JSONObject userInfo) {
                DebugLog.v(XorCodec.decode(new byte[]{}, ""),
                        XorCodec.decode(new byte[]{}, "") + userInfo.toString());
                UnitySendMessage(XorCodec.decode(new byte[]{}, ""), userInfo.toString());
            }
        };
    }

    /**
     * A null listener is replaced by the default callback, which reports results back to Unity. A
     * caller-supplied listener receives them instead, and Unity gets no login message.
     */
    public void facebookLogin(LoginCallback listener) {
        if (listener == null) {
            listener = this.loginCallback;
        }

        FacebookLoginManager.getInstance().login(listener);
    }

    /**
     * isFacebookLoggedIn and fetchFacebookUserProfile only pass on to FacebookLoginManager. The
     * profile arrives later through the callback's onUserInfoReceived.
     */
    public boolean isFacebookLoggedIn() {
        return FacebookLoginManager.getInstance().isLoggedIn();
    }

    public void fetchFacebookUserProfile() {
        FacebookLoginManager.getInstance().fetchUserProfile();
    }

    public void onLoginSuccess(String uid) {
        AppsFlyerLib.getInstance().onLoginSuccess(uid);
    }

    /**
     * queryPurchaseHistory and queryProductDetails pass on to AppsFlyerLib. The skuIds and
     * skuTypes arrays are handed over together as given.
     */
    public void queryPurchaseHistory() {
        AppsFlyerLib.getInstance().queryPurchaseHistory();
    }

    public void queryProductDetails(String[] skuIds, String[] skuTypes) {
        AppsFlyerLib.getInstance().queryProductDetails(skuIds, skuTypes);
    }

    public boolean isBillingInitSuccess() {
        return AppsFlyerLib.getInstance().isBillingInitSuccess();
    }

    /**
     * Two overloads: a product id alone, or a product id with a sku and an upgrade id. Purchase
     * results come back through the billing listener set in initAds.
     */
    public void launchBillingFlow(String productId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId);
    }

    public void launchBillingFlow(String productId, String sku, String upgradeId) {
        AppsFlyerLib.getInstance().launchBillingFlow(productId, sku, upgradeId);
    }

    /**
     * The price getters return whatever AppsFlyerLib holds for the product id, whether a formatted
     * string, an amount or a currency code.
     */
    public String getProductPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductPrice(productId);
    }

    public String getProductOriginalPrice(String productId) {
        return AppsFlyerLib.getInstance().getProductOriginalPrice(productId);
    }

    public double getBillingPriceAmount(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceAmount(productId);
    }

    public String getBillingPriceCurrencyCode(String productId) {
        return AppsFlyerLib.getInstance().getBillingPriceCurrencyCode(productId);
    }

    /**
     * The icon ad methods below pass their placement id, size and position arguments straight to
     * AppsFlyerLib without checking them.
     */
    public void adFlyShowIconAd(String adUnitId, int width, int height, int x, int y, boolean autoShow) {
        AppsFlyerLib.getInstance().adFlyShowIconAd(adUnitId, width, height, x, y, autoShow);
    }

    public void adFlyHideIconAd(String adUnitId) {
        AppsFlyerLib.getInstance().adFlyHideIconAd(adUnitId);
    }

    /**
     * Load, readiness checks, show, hide and interactive open for this icon family all go through
     * AppsFlyerLib.
     */
    public void okSpinLoadIconAd(String adUnitId) {
        AppsFlyerLib.getInstance().okSpinLoadIconAd(adUnitId);
    }

    public boolean okSpinIsIconReady(String adUnitId) {
        return AppsFlyerLib.getInstance().okSpinIsIconReady(adUnitId);
    }

    public void okSpinShowIconAd(String adUnitId, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().okSpinShowIconAd(adUnitId, width, height, x, y);
    }

    public void okSpinHideIconAd(String adUnitId) {
        AppsFlyerLib.getInstance().okSpinHideIconAd(adUnitId);
    }

    public boolean okSpinIsInteractiveReady(String adUnitId) {
        return AppsFlyerLib.getInstance().okSpinIsInteractiveReady(adUnitId);
    }

    public void okSpinOpenInteractive(String adUnitId) {
        AppsFlyerLib.getInstance().okSpinOpenInteractive(adUnitId);
    }

    /**
     * The configuration setters pass their string arguments unchanged to AppsFlyerLib.
     */
    public void setAdsNewConfig(String config) {
        AppsFlyerLib.getInstance().setAdsNewConfig(config);
    }

    public void setAdsIconConfig(String config) {
        AppsFlyerLib.getInstance().setAdsIconConfig(config);
    }

    public void setAdsInterstitialConfig(String config) {
        AppsFlyerLib.getInstance().setAdsInterstitialConfig(config);
    }

    public void flatAdsShowIconAd(String type, int x, int y, int w, int h) {
        AppsFlyerLib.getInstance().flatAdsShowIconAd(type, x, y, w, h);
    }

    public void flatAdsHideIconAd(String type) {
        AppsFlyerLib.getInstance().flatAdsHideIconAd(type);
    }

    /**
     * Passes both the JSON config and the globalSwitch string to AppsFlyerLib unchanged.
     */
    public void setNetOptConfig(String json, String globalSwitch) {
        AppsFlyerLib.getInstance().setNetOptConfig(json, globalSwitch);
    }

    public void onUpdateLtv24HJson(String content) {
        AppsFlyerLib.getInstance().onUpdateLtv24HJson(content);
    }

    public void reportError(Context context, String content) {
        AppsFlyerLib.getInstance().reportError(context, content);
    }

    /**
     * Measures from startTime. With init at time T, a call at T + 30000 reports 30000 ms, while a
     * call at T + 150000 is sent without a time because logTimedEvent drops values of 120000 ms or
     * more.
     */
    public void logElapsedTime(String event) {
        long elapsedTime = System.currentTimeMillis() - this.startTime;
        logTimedEvent(event, elapsedTime, DeviceHelper.isFirstLaunch());
    }

    public void setSdkConfig(String config) {
        AppsFlyerLib.getInstance().setSdkConfig(config);
    }

    public void setAdsNewbyearConfig(String config) {
        AppsFlyerLib.getInstance().setAdsNewbyearConfig(config);
    }

    /**
     * The activity is passed on with the icon type, size and position.
     */
    public void newbyearShowIconAd(Activity activity, String type, int width, int height, int x, int y) {
        AppsFlyerLib.getInstance().newbyearShowIconAd(activity, type, width, height, x, y);
    }

    public void newbyearHideIconAd(String type) {
        AppsFlyerLib.getInstance().newbyearHideIconAd(type);
    }

    public void newbyearOpenInteractive(String key) {
        AppsFlyerLib.getInstance().newbyearOpenInteractive(key);
    }

    public void newbyearHideInteractive(String key) {
        AppsFlyerLib.getInstance().newbyearHideInteractive(key);
    }

    public String getRdType() {
        return AppsFlyerLib.getInstance().getRdType();
    }

    /**
     * The web view methods here pass frame, padding, URL, visibility and enabled state straight to
     * the UniWebViewManager singleton. Page events come back through the listener from
     * initWebView.
     */
    public void setWebViewFrame(int eventType, int width, int height, int x, int y) {
        UniWebViewManager.getInstance().setFrame(eventType, width, height, x, y);
    }

    public void cashCatShowIconAd(String type, int x, int y, int w, int h) {
        AppsFlyerLib.getInstance().cashCatShowIconAd(type, x, y, w, h);
    }

    public void cashCatHideIconAd(String type) {
        AppsFlyerLib.getInstance().cashCatHideIconAd(type);
    }

    /**
     * Passes the order id unchanged to AppsFlyerLib.consumeGSpaceOrder.
     */
    public void consumeGSpaceOrder(String orderId) {
        AppsFlyerLib.getInstance().consumeGSpaceOrder(orderId);
    }

    public void setWebViewPadding(int left, int top, int right, int bottom) {
        UniWebViewManager.getInstance().setPadding(left, top, right, bottom);
    }

    public void loadWebUrl(String url) {
        UniWebViewManager.getInstance().loadUrl(url);
    }

    public void setWebViewVisibility(int visibility) {
        UniWebViewManager.getInstance().setVisibility(visibility);
    }

    public void setWebViewEnabled(boolean enabled) {
        UniWebViewManager.getInstance().setEnabled(enabled);
    }
}
