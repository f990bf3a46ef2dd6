/*
 * Holds one ad revenue record in immutable fields and turns it into a flat JSON object. Each field
 * becomes one key with the same name. The ten-argument constructor passes null for the two extra
 * arguments. Any null field is left out of the JSON, because org.json's put removes a key whose
 * value is null.
 */
package app.json;

import org.json.JSONObject;

/** An ad impression with its revenue. */
public class AnalyticsEvent extends JsonElement {

    private final String networkAd;
    private final String placement;
    private final String adNetwork;
    private final String adType;
    private final String network;
    /**
     * The only numeric field. valueMicros is kept as text and so goes into the JSON as a string.
     */
    private final double revenue;
    private final String precision;
    private final String currency;
    private final String valueMicros;
    private final String precisionType;
    private final String adArgs1;
    private final String adArgs2;

    public AnalyticsEvent(String networkAd, String placement, String adNetwork, String adType, String network, double revenue,
                          String precision, String currency, String valueMicros, String precisionType) {
        // With null adArgs1 and adArgs2, those two keys are absent from the JSON instead of
        // holding null.
        this(networkAd, placement, adNetwork, adType, network, revenue, precision, currency, valueMicros, precisionType, null, null);
    }

    public AnalyticsEvent(String networkAd, String placement, String adNetwork, String adType, String network, double revenue,
                          String precision, String currency, String valueMicros, String precisionType, String adArgs1, String adArgs2) {
        this.networkAd = networkAd;
        this.placement = placement;
        this.adNetwork = adNetwork;
        this.adType = adType;
        this.network = network;
        this.revenue = revenue;
        this.precision = precision;
        this.currency = currency;
        this.valueMicros = valueMicros;
        this.precisionType = precisionType;
        this.adArgs1 = adArgs1;
        this.adArgs2 = adArgs2;
    }

    @Override
    public JSONObject toJSONObject() {
        // revenue is put as a double. A NaN or infinite revenue makes JSONObject.put throw
        // JSONException, which json() prints and skips, so the output has no "revenue" key.
        return json("networkAd", networkAd, "placement", placement, "adNetwork", adNetwork, "adType", adType,
                "network", network, "revenue", revenue, "precision", precision, "currency", currency,
                "valueMicros", valueMicros, "precisionType", precisionType, "adArgs1", adArgs1, "adArgs2", adArgs2);
    }
}
