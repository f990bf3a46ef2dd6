/*
 * Keeps one shared registry of icon ad placements, each an IconController keyed by the ad id from
 * a JSON config. loadAds must run for an id before showAd can find it. showAd asks the
 * controller's IconImpressionLimiter whether an impression is allowed, then shows the controller
 * and, for one ad type, creates an IconAdView page tracked in activeViews. Click, reward and close
 * calls look up the same controller by id and delegate to it. The track methods report impressions
 * and clicks to StatsTracker and forward events, as JSON built by buildEventJson, to the optional
 * listener set with setCallback.
 */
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
    /**
     * Created eagerly, and the private constructor below blocks any other instance, so all callers
     * share the same maps and callback.
     */
    private static final IconAdManager instance = new IconAdManager();
    private IconAdListener callback;
    /**
     * An entry is added the first time an id appears in a loaded config, and this class never
     * removes one, so the controller and its limiter outlive reloads.
     */
    private Map<String, IconController> ads = new HashMap<>();
    /**
     * Keyed by config id, which loadAds sets equal to the placement id. createView adds entries
     * and removeView drops them.
     */
    private Map<String, IconAdView> activeViews = new HashMap<>();

    private IconAdManager() {
    }

    public static IconAdManager getInstance() {
        return instance;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers change the manager's
     * state.
     */
    public Map<String, IconAdView> getActiveViews() {
        return this.activeViews;
    }

    /**
     * Returns null for any id that no loadAds call has registered.
     */
    private IconController findAd(String id) {
        return this.ads.containsKey(id) ? this.ads.get(id) : null;
    }

    /**
     * Only the JSONObject constructor here can throw JSONException, because the opt calls return
     * defaults. Malformed text therefore changes nothing and is just printed. Loading an id that
     * already exists updates its controller in place.
     */
    public void loadAds(String json) {
        if (AdConfig.isDebug(AdConfig.getAppContext())) {
            Log.v(XorCodec.xorToString(new byte[]{}, ""), json);
        }
        try {
            // Walks to a nested object and then to its array. If either is missing, loadAds
            // returns without changing anything.
            JSONObject data = new JSONObject(json).optJSONObject(XorCodec.xorToString(new byte[]{}, ""));
            if (data != null) {
                JSONArray items = data.optJSONArray(XorCodec.xorToString(new byte[]{}, ""));
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            String id = item.optString(XorCodec.xorToString(new byte[]{}, ""));
                            // Items with a missing or empty id are skipped, because the id is the
                            // map key.
                            if (!TextUtils.isEmpty(id)) {
                                IconController controller = findAd(id);
                                // Reusing the existing controller keeps its limiter, so impression
                                // counts carry over when the config is reloaded.
                                if (controller == null) {
                                    controller = new IconController();
                                    this.ads.put(id, controller);
                                }
                                String title = item.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                String imageUrl = item.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                String type = item.optString(XorCodec.xorToString(new byte[]{}, ""));
                                String category = item.optString(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                                String url = item.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                // For this link type, fill the placeholder in the link with the saved user id
                                if (TextUtils.equals(category, XorCodec.xorToString(new byte[]{}, "")) && !TextUtils.isEmpty(url)) {
                                    url = url.replace(XorCodec.xorToString(new byte[]{}, ""), StatsTracker.getSavedUserId());
                                }
                                String packageName = item.optString(XorCodec.xorToString(new byte[]{}, ""), "");
                                // A missing field becomes -1. The limiter's checks only act on
                                // values above zero, so -1 means no interval or no cap.
                                long countdownSeconds = item.optLong(XorCodec.xorToString(new byte[]{}, ""), -1);
                                long interval = item.optLong(XorCodec.xorToString(new byte[]{}, ""), -1);
                                int limit = item.optInt(XorCodec.xorToString(new byte[]{}, ""), -1);
                                // The config object is made once and then overwritten field by
                                // field. Anything holding a reference to it sees the new values.
                                if (controller.config == null) {
                                    controller.config = new IconAdInfo();
                                }
                                controller.config.id = id;
                                controller.config.title = title;
                                controller.config.imageUrl = imageUrl;
                                controller.config.type = type;
                                controller.config.category = category;
                                controller.config.url = url;
                                controller.config.packageName = packageName;
                                controller.config.countdownSeconds = countdownSeconds;
                                controller.config.interval = interval;
                                controller.config.limit = limit;
                                if (controller.limiter == null) {
                                    // Created once per id. Its constructor reads the count stored
                                    // for this id, so the cap holds across app restarts.
                                    controller.limiter = new IconImpressionLimiter(AdConfig.getAppContext(), id);
                                }
                                // When AdConfig.shouldResetCounts() is true, every load sets the
                                // stored count back to zero.
                                if (AdConfig.shouldResetCounts()) {
                                    controller.limiter.resetCount();
                                }
                                controller.limiter.setMaxCount(controller.config.limit);
                                // The interval is narrowed to int here, then stored again in the
                                // limiter's long field.
                                controller.limiter.setInterval((int) controller.config.interval);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the id is unknown, the limiter was never created, or the limiter refuses.
     * The controller is shown first, and its page view is created afterwards.
     */
    public void showAd(Activity activity, String placementId, int width, int height, int x, int y) {
        IconController controller = findAd(placementId);
        if (controller != null && controller.limiter != null && controller.limiter.canShow()) {
            controller.show(activity, width, height, x, y);
            createView(activity, placementId);
        }
    }

    private void createView(Activity activity, String placementId) {
        IconController controller = findAd(placementId);
        // A page is built only for one ad type, and only if no entry exists or the existing
        // entry's view has been recycled, which makes getView return null.
        if (controller != null && TextUtils.equals(controller.config.type, XorCodec.xorToString(new byte[]{}, "")) && (!this.activeViews.containsKey(controller.config.id) || this.activeViews.get(controller.config.id).getView() == null)) {
            this.activeViews.put(controller.config.id, new IconAdView(activity, controller.config));
        }
    }

    private void removeView(String placementId) {
        IconController controller = findAd(placementId);
        if (controller != null && TextUtils.equals(controller.config.type, XorCodec.xorToString(new byte[]{}, ""))) {
            this.activeViews.remove(controller.config.id);
        }
    }

    /**
     * Has the controller remove its views, then drops this id's page entry. Unknown ids are
     * ignored.
     */
    public void closeAd(String placementId) {
        IconController controller = findAd(placementId);
        if (controller != null) {
            controller.removeViews();
            removeView(placementId);
        }
    }

    public void onAdClicked(String placementId) {
        IconController controller = findAd(placementId);
        if (controller != null) {
            controller.showH5Page();
        }
    }

    public void onAdRewarded(String placementId) {
        IconController controller = findAd(placementId);
        if (controller != null) {
            controller.hideH5Page();
        }
    }

    public void setCallback(IconAdListener adListener) {
        this.callback = adListener;
    }

    /**
     * Sends the config id in two argument slots of StatsTracker.logAd with zero revenue. The
     * listener call is skipped when no callback is set.
     */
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

    /**
     * Rewards and reward clicks reach only the listener. No StatsTracker event is logged for them.
     */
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

    /**
     * JSONObject.putOpt skips null keys and values, so a null id or type is left out instead of
     * failing. A null config, or any exception, returns the fixed fallback string below.
     */
    private String buildEventJson(IconAdInfo iconAdInfo, String event) {
        if (iconAdInfo != null) {
            try {
                JSONObject json = new JSONObject();
                json.putOpt(XorCodec.xorToString(new byte[]{}, ""), iconAdInfo.id);
                json.putOpt(XorCodec.xorToString(new byte[]{}, ""), XorCodec.xorToString(new byte[]{}, ""));
                json.putOpt(XorCodec.xorToString(new byte[]{}, ""), iconAdInfo.type);
                json.putOpt(XorCodec.xorToString(new byte[]{}, ""), event);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return XorCodec.xorToString(new byte[]{}, "");
    }

    /**
     * Passes its arguments unchanged to StatsTracker.logAd, in the same order.
     */
    private void logAd(String networkAd, String placement, String adNetwork, String adType, String network, double revenue, String precision, String currency, String valueMicros, String precisionType) {
        StatsTracker.logAd(networkAd, placement, adNetwork, adType, network, revenue, precision, currency, valueMicros, precisionType);
    }
}
