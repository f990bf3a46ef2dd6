/*
 * Turns a type and a value into {"type": ..., "value": ...}; either key is left out when null.
 */
package app.json;

import org.json.JSONObject;

/** A transaction: its source type and data. */
public class TypeValueEntry extends JsonElement {

    private final String type;
    private final String value;

    public TypeValueEntry(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("type", type, "value", value);
    }
}
