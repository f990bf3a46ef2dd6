/*
 * Holds one shared controller that applies the rewarded, interstitial and icon configs once each,
 * joins the AdManager rotation and the banner to three game listeners, and reports ad events to
 * StatsTracker. initialize must run before any show, because it starts AppLovin, sets up the
 * managers and rotation listeners, and attaches the banner. When no rewarded video is ready, the
 * show calls fall back to an interstitial and set a flag. With that flag set, the interstitial
 * callbacks report the show and pay the reward to the rewarded listener on close. The time of the
 * last interstitial shown or closed is kept for callers.
 */
package ads.mediation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.appsflyer.ad.mediation.misc.MediationMiscSdk;

import java.util.Date;

import app.ads3.RewardedAdManager;
import app.ads3.BannerAds;
import app.ads3.InterstitialAdManager;

import ads.mediation2.ConfigChecker;
import ads.mediation2.DebugLog;
import ads.mediation2.MediationSdkManager;

import api.BaseRewardedAd;
import api.RewardedAdListener;
import api.BaseInterstitialAd;
import api.InterstitialAdListener;

import com.appsflyer.independent.ad.AdListener;

import analytics.StatsTracker;

import app.util.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Applies the ad configs and joins the rewarded and interstitial rotation (AdManager) and the banner to the game's
 * listeners, reporting the ad events on the way.
 */
public class AdController {

    /**
     * Made in the static block below, so the one instance exists before any getInstance call.
     */
    private static final AdController instance;

    /**
     * Each flag turns on only after its config array was non-empty and handed on, so later calls
     * of the same apply method return early. A config that lacked the array can be applied again.
     */
    private boolean rewardedConfigApplied = false;
    /**
     * Set only by applyIconConfig; the icon array in applyPriorityConfig leaves it untouched.
     */
    private boolean iconConfigApplied = false;
    private boolean interstitialConfigApplied = false;
    // Set when an interstitial is shown in place of an unavailable rewarded video
    private boolean interstitialFallbackShown = false;

    private static String TAG = XorCodec.xorToString(new byte[]{}, "");

    /**
     * Game listeners, each null until set. Every callback checks for null, so events that arrive
     * before a listener is set are dropped.
     */
    private AdListener bannerListener = null;
    private AdListener interstitialListener = null;
    private AdListener rewardedListener = null;

    /**
     * Epoch milliseconds of the last interstitial shown or closed; 0 until the first.
     */
    private long lastAdTime = 0;

    private AdController() {
    }

    static {
        instance = new AdController();
    }

    public static AdController getInstance() {
        return instance;
    }

    public void setBannerListener(AdListener listener) {
        bannerListener = listener;
    }

    public void setInterstitialListener(AdListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedListener(AdListener listener) {
        rewardedListener = listener;
    }

    /**
     * Builds an inner JSON object holding the event plus only the non-empty network, unit and
     * source. It wraps that object in an outer one with one fixed pair and logs it through
     * StatsTracker. Any failure is printed and swallowed, so the ad flow goes on.
     */
    private void reportEvent(String event, String network, String unit, String source) {
        try {
            JSONObject eventData = new JSONObject();
            JSONObject statEntry = new JSONObject();
            statEntry.put(XorCodec.xorToString(new byte[]{}, ""), event);
            if (!TextUtils.isEmpty(network))
                statEntry.put(XorCodec.xorToString(new byte[]{}, ""), network);
            if (!TextUtils.isEmpty(unit))
                statEntry.put(XorCodec.xorToString(new byte[]{}, ""), unit);
            if (!TextUtils.isEmpty(source))
                statEntry.put(XorCodec.xorToString(new byte[]{}, ""), source);
            eventData.put(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
            eventData.put(XorCodec.xorToString(new byte[]{}, ""), statEntry);

            StatsTracker.logJson(XorCodec.xorToString(new byte[]{}, ""), eventData);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Acts only when ConfigChecker reports all filters set and both keys are present. It loads the
     * reward array into the rotation and passes the second array to MediationMiscSdk as SDK
     * priority. An empty or null string, or a rewarded config already applied, returns at once;
     * bad JSON is ignored.
     */
    public void applyPriorityConfig(String configData) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        DebugLog.v(TAG, XorCodec.xorToString(new byte[]{}, "") + configData);
        if (TextUtils.isEmpty(configData))
            return;
        if (rewardedConfigApplied)
            return;
        try {
            JSONObject configJson = new JSONObject(configData);
            if (ConfigChecker.isAllFilterSet() && configJson.has(XorCodec.xorToString(new byte[]{}, "")) && configJson.has(XorCodec.xorToString(new byte[]{}, ""))) {
                JSONArray rewardArray = configJson.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                JSONArray iconArray = configJson.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                if (rewardArray != null && rewardArray.length() > 0) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                    AdManager.getInstance().loadRewardedAdsFromJson(rewardArray);
                    // Only a non-empty reward array marks the config applied; a priority array
                    // alone leaves it open for another call.
                    rewardedConfigApplied = true;
                }
                if (iconArray != null && iconArray.length() > 0) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                    MediationMiscSdk.setSdkPriority(iconArray);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same steps as applyPriorityConfig for interstitials. The first array fills the interstitial
     * rotation and marks the config applied; the second goes to MediationMiscSdk as interstitial
     * priority.
     */
    public void applyInterstitialConfig(String configData) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        DebugLog.v(TAG, XorCodec.xorToString(new byte[]{}, "") + configData);
        if (TextUtils.isEmpty(configData))
            return;
        if (interstitialConfigApplied)
            return;
        try {
            JSONObject configJson = new JSONObject(configData);
            if (ConfigChecker.isAllFilterSet() && configJson.has(XorCodec.xorToString(new byte[]{}, "")) && configJson.has(XorCodec.xorToString(new byte[]{}, ""))) {
                JSONArray interstitialArray = configJson.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                JSONArray adCCApiArray = configJson.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                if (interstitialArray != null && interstitialArray.length() > 0) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                    AdManager.getInstance().loadInterstitialAdsFromJson(interstitialArray);
                    interstitialConfigApplied = true;
                }
                if (adCCApiArray != null && adCCApiArray.length() > 0) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                    MediationMiscSdk.setAdsInterstitialPriority(adCCApiArray);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs only one key; a non-empty array goes to MediationMiscSdk and marks the icon config
     * applied.
     */
    public void applyIconConfig(String configData) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        DebugLog.v(TAG, XorCodec.xorToString(new byte[]{}, "") + configData);
        if (TextUtils.isEmpty(configData))
            return;
        if (iconConfigApplied)
            return;
        try {
            JSONObject configJson = new JSONObject(configData);
            if (ConfigChecker.isAllFilterSet() && configJson.has(XorCodec.xorToString(new byte[]{}, ""))) {
                JSONArray iconArray = configJson.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                if (iconArray != null && iconArray.length() > 0) {
                    Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
                    MediationMiscSdk.setIconAdConfig(iconArray);
                    iconConfigApplied = true;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts AppLovin first, then gives the rewarded and interstitial managers the activity and
     * the rotation their listeners, and finally attaches the banner into viewGroup.
     */
    public void initialize(Activity activity, ViewGroup viewGroup) {
        MediationSdkManager.initAppLovin(activity);
        setupRewardedCallbacks(activity);
        setupInterstitialCallbacks(activity);
        setupBannerCallbacks(activity, viewGroup);
    }

    /**
     * True if a rewarded video or, as the fallback, an interstitial is ready for the placement.
     * This matches what the show calls fall back to.
     */
    public boolean hasRewardedVideo(String source) {
        return AdManager.getInstance().hasRewardedVideo(source) || hasInterstitialAd(source);
    }

    public void logAdRequest(String source) {
        reportEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, source);
    }

    public void logAdLoad(String source) {
        reportEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, source);
    }

    /**
     * Plays a rewarded video when one is ready. Otherwise it sets the fallback flag before showing
     * an interstitial, so the interstitial callbacks treat it as a rewarded view. Unlike
     * showRewardedVideo, it reports no request event.
     */
    public void showRewardedOrInterstitial(String source) {
        if (AdManager.getInstance().hasRewardedVideo(source)) {
            AdManager.getInstance().showRewardedVideo(source);
        } else {
            interstitialFallbackShown = true;
            AdManager.getInstance().showInterstitialAd(source);
        }
    }

    /**
     * Reports the request first, then chooses the ad the same way showRewardedOrInterstitial does.
     */
    public void showRewardedVideo(String source) {
        reportEvent(XorCodec.xorToString(new byte[]{}, ""), null, null, source);
        if (AdManager.getInstance().hasRewardedVideo(source)) {
            AdManager.getInstance().showRewardedVideo(source);
        } else {
            interstitialFallbackShown = true;
            AdManager.getInstance().showInterstitialAd(source);
        }
    }

    public boolean hasInterstitialAd(String source) {
        return AdManager.getInstance().hasInterstitialAd(source);
    }

    /**
     * Clears the fallback flag, so a plain interstitial pays no reward and reports no rewarded
     * events.
     */
    public void showInterstitialAd(String source) {
        interstitialFallbackShown = false;
        AdManager.getInstance().showInterstitialAd(source);
    }

    public void showBannerAd(int gravity) {
        BannerAds.getInstance().showBannerAd(gravity);
    }

    public void hideBannerAd() {
        BannerAds.getInstance().hideBannerAd();
    }

    public long getLastAdTime() {
        return lastAdTime;
    }

    private void recordAdTime() {
        // Wall-clock milliseconds, so a change to the device clock moves it too.
        lastAdTime = new Date().getTime();
    }

    private void setupRewardedCallbacks(Activity activity) {
        RewardedAdManager.getInstance().init(activity);

        // Each rotation event is reported with its unit and the placement recorded at show time.
        // It is then passed to the game's rewarded listener under that placement.
        AdManager.getInstance().setRewardedListener(new RewardedAdListener() {
            @Override
            public void onAdShown(BaseRewardedAd rewardedAd) {
                reportEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), rewardedAd.getUnit(), rewardedAd.getSource());
                if (rewardedListener != null) {
                    rewardedListener.onAdShow(rewardedAd.getSource());
                }
            }

            @Override
            public void onRewarded(BaseRewardedAd rewardedAd) {
                reportEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), rewardedAd.getUnit(), rewardedAd.getSource());
                if (rewardedListener != null) {
                    rewardedListener.onAdRewarded(rewardedAd.getSource());
                }
            }

            @Override
            public void onClicked(BaseRewardedAd rewardedAd) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClicked(rewardedAd.getSource());
                }
            }

            @Override
            public void onAdClosed(BaseRewardedAd rewardedAd) {
                if (rewardedListener != null) {
                    rewardedListener.onAdClosed(rewardedAd.getSource());
                }
                // Closing a rewarded video also calls InterstitialAdManager.recordLastShownTime,
                // which links the timing of the two formats.
                InterstitialAdManager.getInstance().recordLastShownTime();
            }
        });
    }

    private void setupInterstitialCallbacks(Activity activity) {
        // Starts loading the interstitial before the rotation listener is set.
        InterstitialAdManager.getInstance().loadAd(activity);

        AdManager.getInstance().setInterstitialListener(new InterstitialAdListener() {
            @Override
            public void onAdShown(BaseInterstitialAd interstitialAd) {
                // Only a fallback show is reported here; a plain interstitial reaches the listener
                // without a stats event.
                if (interstitialFallbackShown) {
                    reportEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), interstitialAd.getUnit(), interstitialAd.getSource());
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdShow(interstitialAd.getSource());
                }
                // Both show and close stamp lastAdTime, so once the ad is closed getLastAdTime
                // returns the close time.
                recordAdTime();
            }

            @Override
            public void onClicked(BaseInterstitialAd interstitialAd) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked(interstitialAd.getSource());
                }
            }

            @Override
            public void onAdClosed(BaseInterstitialAd interstitialAd) {
                // A fallback interstitial counts as a watched rewarded video
                if (interstitialFallbackShown) {
                    // The rewarded listener hears the reward before the close. The flag is not
                    // cleared here; only showInterstitialAd clears it.
                    reportEvent(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), interstitialAd.getUnit(), interstitialAd.getSource());
                    if (rewardedListener != null) {
                        rewardedListener.onAdRewarded(interstitialAd.getSource());
                        rewardedListener.onAdClosed(interstitialAd.getSource());
                    }
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed(interstitialAd.getSource());
                }
                recordAdTime();
            }
        });
    }

    /**
     * Every banner event is passed to bannerListener under the unit id BannerAds reports. attach
     * then adds the banner to viewGroup, but does nothing if the unit id is empty, the activity is
     * finishing or the group is null.
     */
    private void setupBannerCallbacks(Activity activity, ViewGroup viewGroup) {
        BannerAds.getInstance().setListener(new AdListener() {
            @Override
            public void onAdLoaded(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(source);
                }
            }

            @Override
            public void onAdLoadFailed(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdLoadFailed(source);
                }
            }

            @Override
            public void onAdShow(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdShow(source);
                }
            }

            @Override
            public void onAdClicked(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdClicked(source);
                }
            }

            @Override
            public void onAdRewarded(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdRewarded(source);
                }
            }

            @Override
            public void onAdClosed(String source) {
                if (bannerListener != null) {
                    bannerListener.onAdClosed(source);
                }
            }
        }).attach(activity, viewGroup);
    }
}
