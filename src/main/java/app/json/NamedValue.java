/*
 * Turns a name and a text value into {"name": ..., "value": ...}; a null value leaves its key out.
 */
package app.json;

import org.json.JSONObject;

/** A named event with a text value. */
public class NamedValue extends JsonElement {

    private final String name;
    private final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("name", name, "value", value);
    }
}
