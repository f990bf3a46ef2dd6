/*
 * Gson model holding one title and one message text.
 */
package app.update;

import com.google.gson.annotations.SerializedName;

public class MessageInfo extends BaseModel
{
    @SerializedName(value = "")
    public String title;

    @SerializedName(value = "")
    public String message;
}
