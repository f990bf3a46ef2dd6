/*
 * Sets up ad mediation at app start. It stores a config map, picks rewarded, interstitial and
 * banner unit ids from it, hands them to the three ad manager singletons and sends SDK versions to
 * analytics. initAppLovin, called later with an Activity, starts AppLovin and attaches a user id,
 * retrying on a delayed handler until one is available. applyPrivacySettings depends on the map
 * stored by initialize or initializeConditionally and does nothing before either has run. The
 * remaining methods forward lifecycle calls, the debugger, revenue events and messages to other
 * SDKs or to a registered callback.
 */
package ads.mediation2;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.chartboost.sdk.Chartboost;
import com.facebook.ads.internal.api.BuildConfigApi;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.maticoo.sdk.core.MaticooAds;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import analytics.StatsTracker;
import analytics.IdentityStore;
import app.ads2.AdRevenueLogger;
import app.ads3.RewardedAdManager;
import app.ads3.BannerAds;
import app.ads3.InterstitialAdManager;
import app.callbacks.StringCallback;
import app.util.XorCodec;
import app.util2.AppGlobals;
import app.util2.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles mediation SDK initialization and configuration.
 */
public class MediationSdkManager {
    
    /**
     * Computed once when the class loads and shared by the log calls below.
     */
    private static String TAG = XorCodec.xorToString(new byte[]{}, "");
    /**
     * Null until initialize or initializeConditionally stores the map, and applyPrivacySettings
     * checks for that.
     */
    private static Map<String, String> config = null;
    /**
     * Only the retry task changes this, and nothing resets it. The attempt limit therefore covers
     * all initAppLovin calls in the process, not each call.
     */
    private static int retryCount = 0;
    
    // Retries setting the AppLovin user id until one is available, at most 7 times
    private static final Runnable userIdRetryTask = () -> {
        // Counting before the check means the eighth run stops the chain without trying or
        // rescheduling.
        retryCount++;
        if (retryCount >= 8) return;
        
        String userId = IdentityStore.getUid();
        if (!TextUtils.isEmpty(userId)) {
            Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            AppLovinSdk.getInstance(AppGlobals.getContext()).setUserIdentifier(userId);
        } else {
            // Reposts itself 2000 ms later, so attempts are about two seconds apart. The chain
            // ends once a uid is found or the count reaches 8.
            AppGlobals.getHandler().postDelayed(MediationSdkManager.userIdRetryTask, 2000);
        }
    };
    
    /**
     * While this is null, forwardToListener drops every message.
     */
    private static StringCallback listener = null;
    
    /**
     * Takes the three unit ids from fixed keys without checking overrides. It passes null for both
     * extra keys, so in debug mode the log line shows them as "null".
     */
    public static void initialize(Application app, Map<String, String> cfg) {
        config = cfg;
        initSdks(app, 
            cfg.get(XorCodec.xorToString(new byte[]{}, "")),
            cfg.get(XorCodec.xorToString(new byte[]{}, "")),
            cfg.get(XorCodec.xorToString(new byte[]{}, "")),
            null, null);
    }
    
    public static void initializeConditionally(Application app, Map<String, String> cfg, boolean enable) {
        config = cfg;
        
        // Select key set based on switch
        String rewardedUnitId, interstitialUnitId, bannerUnitId;
        // The second key set is used only when enable is true and hasOverrides finds at least one
        // usable value. For example, enable true with all three override values empty still takes
        // the first set.
        if (!enable || !hasOverrides(cfg)) {
            rewardedUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
            interstitialUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
            bannerUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
        } else {
            rewardedUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
            interstitialUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
            bannerUnitId = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
        }
        
        initSdks(app, rewardedUnitId, interstitialUnitId, bannerUnitId, null, null);
    }
    
    /**
     * Changes the unit ids on managers that are already configured, using changeAdUnitId rather
     * than setAdUnitId. With enable false the first three lookups are applied. With enable true
     * and overrides present, the second three replace them.
     */
    public static void applyPrivacySettings(boolean enable) {
        // Logged before the null check, so the call shows in the log even when it then does
        // nothing.
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + enable);
        
        if (config == null) {
            return;
        }
        
        String rewardedUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String interstitialUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        String bannerUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        if (enable) {
            // Without overrides nothing is changed
            if (!hasOverrides(config)) {
                return;
            }
            rewardedUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            interstitialUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
            bannerUnitId = config.get(XorCodec.xorToString(new byte[]{}, ""));
        }
        
        RewardedAdManager.getInstance().changeAdUnitId(rewardedUnitId);
        InterstitialAdManager.getInstance().changeAdUnitId(interstitialUnitId);
        BannerAds.getInstance().changeAdUnitId(bannerUnitId);
    }
    
    /**
     * A missing key yields null, which TextUtils.isEmpty treats as empty. Because && binds tighter
     * than ||, each value is tested on its own: it must be non-empty and differ from the fixed
     * comparison string. One value passing is enough to return true.
     */
    private static boolean hasOverrides(Map<String, String> cfg) {
        String customKey1 = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
        String customKey2 = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
        String customKey3 = cfg.get(XorCodec.xorToString(new byte[]{}, ""));
        
        return !TextUtils.isEmpty(customKey1) && !TextUtils.equals(customKey1, XorCodec.xorToString(new byte[]{}, ""))
            || !TextUtils.isEmpty(customKey2) && !TextUtils.equals(customKey2, XorCodec.xorToString(new byte[]{}, ""))
            || !TextUtils.isEmpty(customKey3) && !TextUtils.equals(customKey3, XorCodec.xorToString(new byte[]{}, ""));
    }
    
    public static void loadSettings(Application app, Map<String, String> map, boolean fallback) {
        String defaultKey1 = map.get(XorCodec.xorToString(new byte[]{}, ""));
        String defaultKey2 = map.get(XorCodec.xorToString(new byte[]{}, ""));
        String defaultKey3 = map.get(XorCodec.xorToString(new byte[]{}, ""));
        String overrideKey1 = map.get(XorCodec.xorToString(new byte[]{}, ""));
        String overrideKey2 = map.get(XorCodec.xorToString(new byte[]{}, ""));
        String overrideKey3 = map.get(XorCodec.xorToString(new byte[]{}, ""));
    }
    
    /**
     * Reads the debug preference first, then calls AppGlobals.init before StatsTracker and before
     * reportSdkVersions, which reads AppGlobals.getContext(). The unit ids reach the managers
     * before any logging. appKey and interKey are used only in the debug log line.
     */
    public static void initSdks(Application app, String rewardedUnitId, String interstitialUnitId, String bannerUnitId, String appKey, String interKey) {
        boolean debug = AppPrefs.isDebug(app);
        AppGlobals.init(app);
        StatsTracker.initDefault(app);
        
        RewardedAdManager.getInstance().setAdUnitId(rewardedUnitId);
        InterstitialAdManager.getInstance().setAdUnitId(interstitialUnitId);
        BannerAds.getInstance().setAdUnitId(bannerUnitId);
        
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        
        if (debug) {
            Log.v(TAG, XorCodec.xorToString(new byte[]{}, "")
                + rewardedUnitId + XorCodec.xorToString(new byte[]{}, "") + interstitialUnitId
                + XorCodec.xorToString(new byte[]{}, "") + bannerUnitId + XorCodec.xorToString(new byte[]{}, "")
                + appKey + XorCodec.xorToString(new byte[]{}, "") + interKey);
            AppLovinSdk.getInstance(app).getSettings().setVerboseLogging(true);
        } else {
            // Outside debug only a short prefix of the rewarded id is logged. A 10-character id
            // logs its first 5 characters, while an id of 6 or fewer characters logs nothing.
            if (!TextUtils.isEmpty(rewardedUnitId) && rewardedUnitId.length() > 6) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + rewardedUnitId.substring(0, 5));
            }
        }
        
        reportSdkVersions();
    }
    
    /**
     * The activity is stored in AppGlobals before the SDK calls. The mediation provider is set
     * before initializeSdk starts. The user id is then applied at once, without waiting for the
     * initialization callback. Any exception from these calls is caught and ignored, so the method
     * always returns normally.
     */
    public static void initAppLovin(Activity act) {
        AppGlobals.setActivity(act);
        try {
            AppLovinSdk.getInstance(act).setMediationProvider(XorCodec.xorToString(new byte[]{}, ""));
            AppLovinSdk.initializeSdk(act, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(AppLovinSdkConfiguration cfg) {
                    Log.v(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                }
            });
            
            String uid = IdentityStore.getUid();
            if (!TextUtils.isEmpty(uid)) {
                Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                AppLovinSdk.getInstance(act).setUserIdentifier(uid);
            } else {
                // With no uid yet, starts the retry chain. It reuses the existing retryCount, so a
                // chain that already hit the limit gives only a single attempt.
                AppGlobals.getHandler().postDelayed(userIdRetryTask, 2000);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Sends one analytics event per SDK, each with a name and a version string. Some versions are
     * fixed strings and others are read from each SDK's own API. All the calls share one try
     * block, so a throw stops the remaining reports, while the ones already sent stay sent.
     */
    private static void reportSdkVersions() {
        try {
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), AppLovinSdk.VERSION);
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), BuildConfigApi.getVersionName(AppGlobals.getContext()));
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), AppLovinSdk.VERSION);
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), IronSourceUtils.getSDKVersion());
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), UnityAds.getVersion());
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), AdColony.getSDKVersion());
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), InneractiveAdManager.getVersion());
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), Tapjoy.getVersion());
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), Chartboost.getSDKVersion());
            
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), InMobiSdk.getVersion());
            reportVersion(XorCodec.xorToString(new byte[]{}, ""), TTAdSdk.getAdManager().getSDKVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a two-entry map in an anonymous HashMap subclass's initializer. name and ver are read
     * inside that inner class, which is why they are final.
     */
    private static void reportVersion(final String name, final String ver) {
        HashMap<String, Object> map = new HashMap<String, Object>() {{
            put(XorCodec.xorToString(new byte[]{}, ""), name);
            put(XorCodec.xorToString(new byte[]{}, ""), ver);
        }};
        StatsTracker.logMap(XorCodec.xorToString(new byte[]{}, ""), map);
    }
    
    /**
     * Only MaticooAds receives the lifecycle calls, so these should run from the hosting
     * Activity's onResume and onPause.
     */
    public static void onResume(Activity act) {
        MaticooAds.onResume(act);
    }
    
    public static void onPause(Activity act) {
        MaticooAds.onPause(act);
    }
    
    public static void showMediationDebugger(Activity act) {
        AppLovinSdk.getInstance(act).showMediationDebugger();
    }
    
    /**
     * Returns the same fixed string on every call and reads no state.
     */
    public static String mediationSdk() {
        return XorCodec.xorToString(new byte[]{}, "");
    }
    
    /**
     * Passes all three arguments unchanged to AdRevenueLogger.
     */
    public static void trackEvent(String category, String name, Object data) {
        AdRevenueLogger.logAdRevenue(category, name, data);
    }
    
    public static void setListener(StringCallback l) {
        listener = l;
    }
    
    /**
     * Delivers the message on the caller's thread, in line with the call.
     */
    public static void forwardToListener(String msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }
}
