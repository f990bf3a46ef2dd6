/*
 * Turns a type and a target into {"type": ..., "target": ...}; either key is left out when null.
 */
package app.json;

import org.json.JSONObject;

/** A user invite: its type and target. */
public class TypeTargetEntry extends JsonElement {

    private final String type;
    private final String target;

    public TypeTargetEntry(String type, String target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("type", type, "target", target);
    }
}
