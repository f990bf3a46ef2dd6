/*
 * Turns a key and its value into {"key": ..., "value": ...}; a null value leaves its key out of
 * the JSON.
 */
package app.json;

import org.json.JSONObject;

/** A user status: a key and its value. */
public class KeyValueEntry extends JsonElement {

    private final String key;
    private final String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("key", key, "value", value);
    }
}
