// Stand-in for the Fyber ad unit base of the unused app/ads/fyber classes: an ad spot and the response listener.
package app.ads.fyber;

import adapi.AdResponse;
import adapi.ErrorCallback;
import adapi.ResponseCallback;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

import java.util.Map;

import org.json.JSONObject;

public class AdUnit<T> {
    protected final InneractiveAdSpot adSpot = new InneractiveAdSpot();
    protected final ResponseCallback<AdResponse<T>> listener;

    public AdUnit(String spotId, JSONObject config, Map<String, String> extras, boolean mediationEnabled,
                  ResponseCallback<AdResponse<T>> listener, ErrorCallback errorListener) {
        this.listener = listener;
    }
}
