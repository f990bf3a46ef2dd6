package com.appsflyer.ad.newbyear.icon;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.StatsTracker;
import app.ads3.AdConfig;
import icon.IconAdListener;
import app.util.XorCodec;

public class IconAdManager {
    private static final IconAdManager instance = new IconAdManager();
    private IconAdListener callback;
    private Map<String, IconController> ads = new HashMap<>();
    private Map<String, IconAdView> activeViews = new HashMap<>();

    private IconAdManager() {
    }

    public static IconAdManager getInstance() {
        return instance;
    }

    public Map<String, IconAdView> getActiveViews() {
        return this.activeViews;
    }

    private IconController findAd(String str) {
        return this.ads.containsKey(str) ? this.ads.get(str) : null;
    }

    public void loadAds(String str) {
        if (AdConfig.isDebug(AdConfig.getAppContext())) {
            Log.v(XorCodec.xorToString(new byte[]{}, ""), str);
        }
        try {
            JSONObject optJSONObject = new JSONObject(str).optJSONObject(XorCodec.xorToString(new byte[]{}, ""));
            if (optJSONObject != null) {
                JSONArray optJSONArray = optJSONObject.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        if (optJSONObject2 != null) {
                            String optString = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(optString)) {
                                IconController findAd = findAd(optString);
                                if (findAd == null) {
                                    findAd = new IconController();
                                    this.ads.put(optString, findAd);
                                }
                                String optString2 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                String optString3 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                String optString4 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""));
                                String optString5 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                                String optString6 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                // For this link type, fill the placeholder in the link with the saved user id
                                if (TextUtils.equals(optString5, XorCodec.xorToString(new byte[]{}, "")) && !TextUtils.isEmpty(optString6)) {
                                    optString6 = optString6.replace(XorCodec.xorToString(new byte[]{}, ""), StatsTracker.getSavedUserId());
                                }
                                String optString7 = optJSONObject2.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                long optLong = optJSONObject2.optLong(XorCodec.xorToString(new byte[]{}, ""), -1);
                                long optLong2 = optJSONObject2.optLong(XorCodec.xorToString(new byte[]{}, ""), -1);
                                int optInt = optJSONObject2.optInt(XorCodec.xorToString(new byte[]{}, ""), -1);
                                if (findAd.config == null) {
                                    findAd.config = new IconAdInfo();
                                }
                                findAd.config.id = optString;
                                findAd.config.title = optString2;
                                findAd.config.imageUrl = optString3;
                                findAd.config.type = optString4;
                                findAd.config.category = optString5;
                                findAd.config.url = optString6;
                                findAd.config.packageName = optString7;
                                findAd.config.countdownSeconds = optLong;
                                findAd.config.interval = optLong2;
                                findAd.config.limit = optInt;
                                if (findAd.limiter == null) {
                                    findAd.limiter = new IconImpressionLimiter(AdConfig.getAppContext(), optString);
                                }
                                if (AdConfig.shouldResetCounts()) {
                                    findAd.limiter.resetCount();
                                }
                                findAd.limiter.setMaxCount(findAd.config.limit);
                                findAd.limiter.setInterval((int) findAd.config.interval);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAd(Activity activity, String placementId, int width, int height, int x, int y) {
        IconController findAd = findAd(placementId);
        if (findAd != null && findAd.limiter != null && findAd.limiter.canShow()) {
            findAd.show(activity, width, height, x, y);
            createView(activity, placementId);
        }
    }

    private void createView(Activity activity, String str) {
        IconController findAd = findAd(str);
        if (findAd != null && TextUtils.equals(findAd.config.type, XorCodec.xorToString(new byte[]{}, "")) && (!this.activeViews.containsKey(findAd.config.id) || this.activeViews.get(findAd.config.id).getView() == null)) {
            this.activeViews.put(findAd.config.id, new IconAdView(activity, findAd.config));
        }
    }

    private void removeView(String str) {
        IconController findAd = findAd(str);
        if (findAd != null && TextUtils.equals(findAd.config.type, XorCodec.xorToString(new byte[]{}, ""))) {
            this.activeViews.remove(findAd.config.id);
        }
    }

    public void closeAd(String str) {
        IconController findAd = findAd(str);
        if (findAd != null) {
            findAd.removeViews();
            removeView(str);
        }
    }

    public void onAdClicked(String str) {
        IconController findAd = findAd(str);
        if (findAd != null) {
            findAd.showH5Page();
        }
    }

    public void onAdRewarded(String str) {
        IconController findAd = findAd(str);
        if (findAd != null) {
            findAd.hideH5Page();
        }
    }

    public void setCallback(IconAdListener adListener) {
        this.callback = adListener;
    }

    public void trackImpression(IconController iconController) {
        if (iconController != null && iconController.config != null) {
            logAd(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), iconController.config.id, XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), 0.0d, "", "", XorCodec.xorToString(new byte[]{}, ""), iconController.config.id);
            if (this.callback != null) {
                this.callback.onShown(buildEventJson(iconController.config, XorCodec.xorToString(new byte[]{}, "")));
            }
        }
    }

    public void trackClick(IconController iconController) {
        if (iconController != null && iconController.config != null) {
            logAd(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), iconController.config.id, XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""), 0.0d, "", "", XorCodec.xorToString(new byte[]{}, ""), iconController.config.id);
            if (this.callback != null) {
                this.callback.onClicked(buildEventJson(iconController.config, XorCodec.xorToString(new byte[]{}, "")));
            }
        }
    }

    public void trackReward(IconController iconController) {
        if (this.callback != null && iconController != null && iconController.config != null) {
            this.callback.onRewarded(buildEventJson(iconController.config, XorCodec.xorToString(new byte[]{}, "")));
        }
    }

    public void trackRewardClick(IconController iconController) {
        if (this.callback != null && iconController != null && iconController.config != null) {
            this.callback.onRewardClicked(buildEventJson(iconController.config, XorCodec.xorToString(new byte[]{}, "")));
        }
    }

    private String buildEventJson(IconAdInfo iconAdInfo, String str) {
        if (iconAdInfo != null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.putOpt(XorCodec.xorToString(new byte[]{}, ""), iconAdInfo.id);
                jSONObject.putOpt(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                jSONObject.putOpt(XorCodec.xorToString(new byte[]{}, ""), iconAdInfo.type);
                jSONObject.putOpt(XorCodec.xorToString(new byte[]{}, ""), str);
                return jSONObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return XorCodec.xorToString(new byte[]{}, "");
    }

    private void logAd(String str, String str2, String str3, String str4, String str5, double d, String str6, String str7, String str8, String str9) {
        StatsTracker.logAd(str, str2, str3, str4, str5, d, str6, str7, str8, str9);
    }
}
