/*
 * Puts a name and a JSON object together, with the object nested under "data"; a null data or name
 * leaves that key out.
 */
package app.json;

import org.json.JSONObject;

/** A named event with a JSON object. */
public class NamedJsonObject extends JsonElement {

    private final String name;
    private final JSONObject data;

    public NamedJsonObject(String name, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("name", name, "data", data);
    }
}
