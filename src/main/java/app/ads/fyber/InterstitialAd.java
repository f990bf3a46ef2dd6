/*
 * Declares an interstitial ad unit typed on NetworkChecker that adds no behaviour of its own;
 * construction is forwarded unchanged to the AdUnit superclass.
 */
package app.ads.fyber;

import adapi.AdResponse;
import adapi.ErrorCallback;
import adapi.NetworkChecker;
import adapi.PrefsStore;
import adapi.ResponseCallback;

import java.util.Map;

import org.json.JSONObject;

public class InterstitialAd extends AdUnit<NetworkChecker> implements PrefsStore {

    /**
     * Unlike the rewarded unit, the caller's mediationEnabled flag is passed through.
     */
    public InterstitialAd(String spotId, JSONObject config, Map<String, String> extras,
                          boolean mediationEnabled, ResponseCallback<AdResponse<NetworkChecker>> listener, ErrorCallback errorListener) {
        super(spotId, config, extras, mediationEnabled, listener, errorListener);
    }

}
