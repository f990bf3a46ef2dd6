/*
 * Turns a label and a count into the object {"label": ..., "count": ...}; a null label leaves its
 * key out.
 */
package app.json;

import org.json.JSONObject;

/** A user event: its label and count. */
public class CountedLabel extends JsonElement {

    private final String label;
    private final int count;

    public CountedLabel(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public JSONObject toJSONObject() {
        return json("label", label, "count", count);
    }
}
