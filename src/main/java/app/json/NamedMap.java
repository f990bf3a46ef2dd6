/*
 * Puts a name and a parameter map together. The map is turned into a nested object under "data"
 * through JSONObject's map constructor.
 */
package app.json;

import java.util.Map;

import org.json.JSONObject;

/** A named event with a map of parameters (none when the map is null). */
public class NamedMap extends JsonElement {

    private final String name;
    private final Map<String, Object> data;

    public NamedMap(String name, Map<String, Object> data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJSONObject() {
        // A null map gives a null value, which put treats as removal, so the output has only
        // "name".
        return json("name", name, "data", data == null ? null : new JSONObject(data));
    }
}
