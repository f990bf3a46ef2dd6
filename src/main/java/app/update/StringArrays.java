/*
 * Gson model carrying two string arrays, keys and values.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

public class StringArrays
{
    @SerializedName(value = "")
    public String[] keys;

    @SerializedName(value = "")
    public String[] values;
}
