/*
 * Always produces a new, empty JSON object.
 */
package app.json;

import org.json.JSONObject;

/** An event that carries no data. */
public class NullJsonElement extends JsonElement {

    @Override
    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}
