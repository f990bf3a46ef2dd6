/*
 * Wraps a rewarded ad spot: the superclass is built with mediation switched off, then this object
 * registers itself as the spot's rewarded listener. Each reward event is forwarded to the response
 * listener as an onReward call.
 */
package app.ads.fyber;

import adapi.AdResponse;
import adapi.ErrorCallback;
import adapi.ResponseCallback;
import adapi.RewardedAd;
import adapi.RewardedListener;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import java.util.Map;

import org.json.JSONObject;

public class RewardedVideoAd extends AdUnit<RewardedAd> implements RewardedListener, InneractiveFullScreenAdRewardedListener {

    public RewardedVideoAd(String spotId, JSONObject config, Map<String, String> extras,
                           ResponseCallback<AdResponse<RewardedAd>> listener, ErrorCallback errorListener) {
        super(spotId, config, extras, false, listener, errorListener);
        // adSpot is inherited, so it can only be used once super(...) has returned; registering
        // here routes reward events to onAdRewarded.
        adSpot.setRewardedListener(this);
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot adSpot) {
        // The stored listener must also implement RewardedAd for this cast to succeed; with no
        // listener, the reward is dropped.
        if (listener != null) {
            ((RewardedAd) listener).onReward();
        }
    }

}
