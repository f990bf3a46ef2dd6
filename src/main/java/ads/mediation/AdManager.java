package ads.mediation;

import android.text.TextUtils;
import android.util.Log;

import ads.InterstitialAd;
import app.ads.InterstitialAdAlternateImpl;
import app.ads.RewardedAdAlternateImpl;
import app.ads.RewardedVideoAd;

import api.BaseRewardedAd;
import api.RewardedAdListener;
import api.BaseInterstitialAd;
import api.InterstitialAdListener;

import app.ads3.AdConfig;
import app.ads3.RewardedAdManager;
import app.ads3.InterstitialAdManager;

import app.util.XorCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles rewarded video and interstitial ads
 */
public class AdManager {

    private static AdManager instance;
    // Event listeners set by the caller
    private RewardedAdListener rewardedListener;
    private InterstitialAdListener interstitialListener;
    // Internal listeners that forward to the caller's listeners
    private RewardedAdListener internalRewardedListener;
    private InterstitialAdListener internalInterstitialListener;
    private final String TAG = XorCodec.xorToString(new byte[]{}, "");

    // Rewarded video ad list
    private List<BaseRewardedAd> rewardedAds = null;
    private boolean rewardedLoopReset = false;
    // Interstitial ad list
    private List<BaseInterstitialAd> interstitialAds = null;
    private boolean interstitialLoopReset = false;

    private AdManager() {
        // Create rewarded video ad list
        rewardedAds = new ArrayList<BaseRewardedAd>();
        // Rewarded video ad event internal listener
        internalRewardedListener = new RewardedAdListener() {
            @Override
            public void onAdLoaded(BaseRewardedAd ad) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdLoaded(ad);
                }
            }

            @Override
            public void onAdShown(BaseRewardedAd ad) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdShown(ad);
                }
            }

            @Override
            public void onRewarded(BaseRewardedAd ad) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onRewarded(ad);
                }
            }

            @Override
            public void onAdClosed(BaseRewardedAd ad) {
                if (getRewardedListener() != null) {
                    getRewardedListener().onAdClosed(ad);
                }
                // Reset loops
                resetRewardedLoops();
            }
        };
        // Create interstitial ad list
        interstitialAds = new ArrayList<BaseInterstitialAd>();
        // Interstitial ad event internal listener
        internalInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded(BaseInterstitialAd ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdLoaded(ad);
                }
            }

            @Override
            public void onAdShown(BaseInterstitialAd ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdShown(ad);
                }
            }

            @Override
            public void onAdClosed(BaseInterstitialAd ad) {
                if (getInterstitialListener() != null) {
                    getInterstitialListener().onAdClosed(ad);
                }
                // Reset loops
                resetInterstitialLoops();
            }
        };
    }

    /**
     * Retrieves the Ad Manager object
     *
     * @return {@link AdManager}
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Adds the starting ads to the lists
     */
    public void init() {
        // Clear rewarded video ad list
        rewardedAds.clear();
        // Add start rewarded
        RewardedVideoAd startRewarded = new RewardedVideoAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
        startRewarded.setAdListener(internalRewardedListener);
        rewardedAds.add(startRewarded);
        // Clear interstitial ad list
        interstitialAds.clear();
        // Add start interstitial
        InterstitialAd startInterstitial = new InterstitialAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
        startInterstitial.setAdListener(internalInterstitialListener);
        interstitialAds.add(startInterstitial);
    }

    /**
     * Sets the custom listener for rewarded ad events
     *
     * @param listener - The listener to be called on certain ad events
     */
    public void setRewardedListener(RewardedAdListener listener) {
        rewardedListener = listener;
    }

    /**
     * Gets the custom listener for rewarded ad events
     *
     * @return listener - The listener provided
     */
    public RewardedAdListener getRewardedListener() {
        return rewardedListener;
    }

    /**
     * Sets the custom listener for interstitial ad events
     *
     * @param listener - The listener to be called on certain ad events
     */
    public void setInterstitialListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    /**
     * Gets the custom listener for interstitial ad events
     *
     * @return listener - The listener provided
     */
    public InterstitialAdListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * Loads rewarded ads from a list of maps
     *
     * @param adMaps - The map list describing the ads
     */
    public void loadRewardedAdsFromMaps(List<Map<String, Object>> adMaps) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        try {
            // Create rewarded ads
            if (adMaps != null && adMaps.size() > 0) {
                // Clear the rewarded ad list
                rewardedAds.clear();
                // Use the fields to create a new rewarded ad type
                for (int i = 0; i < adMaps.size(); i++) {
                    Map<String, Object> currentMap = adMaps.get(i);
                    String type = XorCodec.xorToString(new byte[]{}, "");
                    int limit = -1;
                    int loop = -1;
                    try {
                        type = (String) currentMap.get(XorCodec.xorToString(new byte[]{}, ""));
                        Object limitRaw = currentMap.get(XorCodec.xorToString(new byte[]{}, ""));
                        if (limitRaw != null) {
                            String limitText = limitRaw.toString();
                            // Unparsable values keep the default
                            try {
                                limit = (int) Double.parseDouble(limitText);
                            } catch (Exception ignored) {
                            }
                        }
                        Object loopRaw = currentMap.get(XorCodec.xorToString(new byte[]{}, ""));
                        if (loopRaw != null) {
                            String loopText = loopRaw.toString();
                            // Unparsable values keep the default
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception ignored) {
                            }
                        }
                        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + type +
                                XorCodec.xorToString(new byte[]{}, "") + limit +
                                XorCodec.xorToString(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Create rewarded ad based on provided type
                    if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseRewardedAd rewarded = new RewardedVideoAd(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    } else if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseRewardedAd rewarded = new RewardedAdAlternateImpl(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    } else {
                        BaseRewardedAd rewarded = new RewardedVideoAd(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    }
                }
            } else {
                // No provided fields, use default
                rewardedAds.clear();
                RewardedVideoAd rewarded =
                        new RewardedVideoAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
                rewarded.setAdListener(internalRewardedListener);
                rewardedAds.add(rewarded);
            }
        } catch (Exception e) {
            // Use default ad on error
            rewardedAds.clear();
            RewardedVideoAd rewarded = new RewardedVideoAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
            rewarded.setAdListener(internalRewardedListener);
            rewardedAds.add(rewarded);
        }
        // Enable looping on each ad if configured
        if (isAdLoopingEnabled() && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                rewardedAds.get(i).enableLoop();
            }
        }
    }

    /**
     * Loads rewarded ads from a JSON array
     *
     * @param jsonArray - The json array describing the ads
     */
    public void loadRewardedAdsFromJson(JSONArray jsonArray) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        try {
            // Create rewarded ads
            if (jsonArray != null && jsonArray.length() > 0) {
                // Clear the rewarded ad list
                rewardedAds.clear();
                // Use the fields to create a new rewarded ad type
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentObject = jsonArray.optJSONObject(i);
                    String type = XorCodec.xorToString(new byte[]{}, "");
                    int limit = -1;
                    int loop = -1;
                    try {
                        type = (String) currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        Object limitRaw = currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (limitRaw != null) {
                            String limitText = limitRaw.toString();
                            // Unparsable values keep the default
                            try {
                                limit = (int) Double.parseDouble(limitText);
                            } catch (Exception ignored) {
                            }
                        }
                        Object loopRaw = currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (loopRaw != null) {
                            String loopText = loopRaw.toString();
                            // Unparsable values keep the default
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception ignored) {
                            }
                        }
                        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + type +
                                XorCodec.xorToString(new byte[]{}, "") + limit +
                                XorCodec.xorToString(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Create rewarded ad based on provided type
                    if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseRewardedAd rewarded = new RewardedVideoAd(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    } else if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseRewardedAd rewarded = new RewardedAdAlternateImpl(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    } else {
                        BaseRewardedAd rewarded = new RewardedVideoAd(AdConfig.getContext(), type);
                        // Set limit first
                        rewarded.setLimit(limit);
                        // Then set loop count
                        rewarded.setLoopCount(loop);
                        rewarded.setAdListener(internalRewardedListener);
                        rewardedAds.add(rewarded);
                    }
                }
            } else {
                // No provided fields, use default
                rewardedAds.clear();
                RewardedVideoAd rewarded =
                        new RewardedVideoAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
                rewarded.setAdListener(internalRewardedListener);
                rewardedAds.add(rewarded);
            }
        } catch (Exception e) {
            // Use default ad on error
            rewardedAds.clear();
            RewardedVideoAd rewarded = new RewardedVideoAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
            rewarded.setAdListener(internalRewardedListener);
            rewardedAds.add(rewarded);
        }
        // Enable looping on each ad if configured
        if (isAdLoopingEnabled() && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                rewardedAds.get(i).enableLoop();
            }
        }
    }

    /**
     * Loads interstitial ads from a JSON array
     *
     * @param jsonArray - The json array describing the ads
     */
    public void loadInterstitialAdsFromJson(JSONArray jsonArray) {
        Log.v(TAG, XorCodec.xorToString(new byte[]{}, ""));
        try {
            // Create interstitial ads
            if (jsonArray != null && jsonArray.length() > 0) {
                // Clear the interstitial ad list
                interstitialAds.clear();
                // Use the fields to create a new interstitial ad type
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject currentObject = jsonArray.optJSONObject(i);
                    String type = XorCodec.xorToString(new byte[]{}, "");
                    int limit = -1;
                    int loop = -1;
                    try {
                        type = (String) currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        Object limitRaw = currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (limitRaw != null) {
                            String limitText = limitRaw.toString();
                            // Unparsable values keep the default
                            try {
                                limit = (int) Double.parseDouble(limitText);
                            } catch (Exception ignored) {
                            }
                        }
                        Object loopRaw = currentObject.opt(XorCodec.xorToString(new byte[]{}, ""));
                        if (loopRaw != null) {
                            String loopText = loopRaw.toString();
                            // Unparsable values keep the default
                            try {
                                loop = (int) Double.parseDouble(loopText);
                            } catch (Exception ignored) {
                            }
                        }
                        Log.v(TAG, XorCodec.xorToString(new byte[]{}, "") + type +
                                XorCodec.xorToString(new byte[]{}, "") + limit +
                                XorCodec.xorToString(new byte[]{}, "") + loop);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Create interstitial ad based on provided type
                    if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseInterstitialAd interstitial = new InterstitialAd(AdConfig.getContext(), type);
                        // Set limit first
                        interstitial.setLimit(limit);
                        // Then set loop count
                        interstitial.setLoopCount(loop);
                        interstitial.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitial);
                    } else if (TextUtils.equals(type, XorCodec.xorToString(new byte[]{}, ""))) {
                        BaseInterstitialAd interstitial =
                                new InterstitialAdAlternateImpl(AdConfig.getContext(), type);
                        // Set limit first
                        interstitial.setLimit(limit);
                        // Then set loop count
                        interstitial.setLoopCount(loop);
                        interstitial.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitial);
                    } else {
                        BaseInterstitialAd interstitial = new InterstitialAd(AdConfig.getContext(), type);
                        // Set limit first
                        interstitial.setLimit(limit);
                        // Then set loop count
                        interstitial.setLoopCount(loop);
                        interstitial.setAdListener(internalInterstitialListener);
                        interstitialAds.add(interstitial);
                    }
                }
            } else {
                // No provided fields, use default
                interstitialAds.clear();
                InterstitialAd interstitial = new InterstitialAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
                interstitial.setAdListener(internalInterstitialListener);
                interstitialAds.add(interstitial);
            }
        } catch (Exception e) {
            // Use default ad on error
            interstitialAds.clear();
            InterstitialAd interstitial = new InterstitialAd(AdConfig.getContext(), XorCodec.xorToString(new byte[]{}, ""));
            interstitial.setAdListener(internalInterstitialListener);
            interstitialAds.add(interstitial);
        }
        // Enable looping on each ad if configured
        if (isAdLoopingEnabled() && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                interstitialAds.get(i).enableLoop();
            }
        }
    }

    /**
     * Called to get whether a video is available to play
     *
     * @return status - Whether a video ad is available
     */
    public boolean hasRewardedVideo(String placement) {
        boolean isReady = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                if (rewardedAds.get(i).isAdReady() || isReady) {
                    isReady = true;
                } else {
                    isReady = false;
                }
            }
        } else {
            isReady = RewardedAdManager.getInstance().hasRewardedVideo(placement);
        }
        return isReady;
    }

    /**
     * Called to see if the ad should loop
     *
     * @return status - Whether the ad should loop
     */
    private boolean isAdLoopingEnabled() {
        return AdConfig.isLoopEnabled();
    }

    /**
     * Shows the first ready rewarded ad, or the default one if none is ready
     */
    private void showRewardedFallback(String placement) {
        boolean hasFallback = false;
        if (rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                BaseRewardedAd target = rewardedAds.get(i);
                if (target.isAdReady()) {
                    target.showAd(placement);
                    hasFallback = true;
                    break;
                }
            }
        }
        if (!hasFallback) {
            // Fallback check failed, use default ad
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        }
    }

    /**
     * Plays a video ad if available
     */
    public void showRewardedVideo(String placement) {
        if (rewardedAds != null && rewardedAds.size() > 0) {
            boolean shouldReset = false;
            boolean shown = false;
            int totalCount = rewardedAds.size();
            if (totalCount != 1) {
                for (int i = 0; i < totalCount; i++) {
                    BaseRewardedAd target = rewardedAds.get(i);
                    if (target.canShow()) {
                        // Check if loop should be reset
                        if (target.isLoopFinished() && i == totalCount - 1) {
                            shouldReset = true;
                        }
                        // Show ad
                        target.showAd(placement);
                        shown = true;
                        break;
                    } else {
                        // Reset once an unlimited ad or the last ad is passed
                        if (!target.isLimited() || i == totalCount - 1) {
                            shouldReset = true;
                        }
                    }
                }
            } else {
                // There is only one ad in this collection
                BaseRewardedAd target = rewardedAds.get(0);
                if (target.isAdReady()) {
                    target.showAd(placement);
                    shown = true;
                } else {
                    shown = false;
                }
                shouldReset = true;
            }
            // Use fallback on failed
            if (!shown) {
                showRewardedFallback(placement);
            }
            // Clear the reset flag
            rewardedLoopReset = false;
            if (shouldReset) {
                rewardedLoopReset = true;
                // Reset all loop counts
                for (int i = 0; i < rewardedAds.size(); i++) {
                    rewardedAds.get(i).resetLoopCount();
                }
            }
        } else {
            // No custom rewarded ads, use default
            RewardedAdManager.getInstance().showRewardedVideo(placement);
        }
    }

    /**
     * Shows an interstitial ad
     */
    public void showInterstitialAd(String placement) {
        if (interstitialAds != null && interstitialAds.size() > 0) {
            boolean shouldReset = false;
            boolean shown = false;
            int totalCount = interstitialAds.size();
            if (totalCount != 1) {
                for (int i = 0; i < totalCount; i++) {
                    BaseInterstitialAd target = interstitialAds.get(i);
                    if (target.canShow()) {
                        // Check if loop should be reset
                        if (target.isLoopFinished() && i == totalCount - 1) {
                            shouldReset = true;
                        }
                        // Show ad
                        target.showAd(placement);
                        shown = true;
                        break;
                    } else {
                        // Reset once an unlimited ad or the last ad is passed
                        if (!target.isLimited() || i == totalCount - 1) {
                            shouldReset = true;
                        }
                    }
                }
            } else {
                // There is only one ad in this collection
                BaseInterstitialAd target = interstitialAds.get(0);
                if (target.isAdReady()) {
                    target.showAd(placement);
                    shown = true;
                } else {
                    shown = false;
                }
                shouldReset = true;
            }
            // Use fallback on failed
            if (!shown) {
                showInterstitialFallback(placement);
            }
            // Clear the reset flag
            interstitialLoopReset = false;
            if (shouldReset) {
                interstitialLoopReset = true;
                // Reset all loop counts
                for (int i = 0; i < interstitialAds.size(); i++) {
                    interstitialAds.get(i).resetLoopCount();
                }
            }
        } else {
            // No custom interstitial ads, use default
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }

    /**
     * Checks for whether the interstitial ad is ready
     *
     * @return isReady - Whether any of the interstitial ads are ready
     */
    public boolean hasInterstitialAd(String placement) {
        boolean isReady = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                if (interstitialAds.get(i).isAdReady() || isReady) {
                    isReady = true;
                } else {
                    isReady = false;
                }
            }
        } else {
            isReady = InterstitialAdManager.getInstance().hasInterstitialAd(placement);
        }
        return isReady;
    }

    /**
     * Shows the first ready interstitial ad, or the default one if none is ready
     */
    private void showInterstitialFallback(String placement) {
        boolean hasFallback = false;
        if (interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                BaseInterstitialAd target = interstitialAds.get(i);
                if (target.isAdReady()) {
                    target.showAd(placement);
                    hasFallback = true;
                    break;
                }
            }
        }
        if (!hasFallback) {
            // Fallback check failed, use default ad
            InterstitialAdManager.getInstance().showInterstitialAd(placement);
        }
    }

    /**
     * Resets the rewarded ad loops
     */
    private void resetRewardedLoops() {
        if (rewardedLoopReset && rewardedAds != null && rewardedAds.size() > 0) {
            for (int i = 0; i < rewardedAds.size(); i++) {
                rewardedAds.get(i).resetLoopCount();
            }
        }
    }

    /**
     * Resets the interstitial ad loops
     */
    private void resetInterstitialLoops() {
        if (interstitialLoopReset && interstitialAds != null && interstitialAds.size() > 0) {
            for (int i = 0; i < interstitialAds.size(); i++) {
                interstitialAds.get(i).resetLoopCount();
            }
        }
    }

}
