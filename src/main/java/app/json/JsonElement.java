/*
 * Base of the payload types. Each subclass builds its object through json(), which takes
 * alternating keys and values and puts them in order.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/** The payload of a stats event, as the JSON object that is uploaded. */
public abstract class JsonElement {

    public abstract JSONObject toJSONObject();

    protected static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        // The loop reads pairs only, so a trailing key with no value is ignored: five arguments
        // give two entries. A failed put is printed and skipped, so the remaining pairs still go
        // in.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                // Each key argument must be a String, or the cast throws ClassCastException, which
                // is not caught here. A repeated key keeps the later value, and a null value
                // leaves the key out.
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }
}
