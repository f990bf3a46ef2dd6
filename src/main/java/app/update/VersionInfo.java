/*
 * Gson model for an app version: version code and name, file size, changelog, an optional download
 * URL and a type label that has a preset default. It holds data only, filled by Gson or by the
 * setters and read through the getters.
 */
package app.update;

import androidx.annotation.Nullable;

import app.util.XorCodec;

import com.google.gson.annotations.SerializedName;

public class VersionInfo extends BaseModel
{

    @SerializedName(value = "")
    private int versionCode;


    @SerializedName(value = "")
    private String versionName;


    /**
     * Held as an int, so a size above 2147483647 cannot be represented.
     */
    @SerializedName(value = "")
    private int fileSize;


    @SerializedName(value = "")
    private String changelog;

    /**
     * Nullable, since a version entry may come without a download link.
     */
    @Nullable
    @SerializedName(value = "")
    private String url;


    /**
     * The initializer sets a default type; it survives Gson parsing when the JSON lacks this
     * field, because Gson builds the object through the implicit no-arg constructor.
     */
    @SerializedName(value = "")
    private String type = XorCodec.decode(new byte[]{}, "");


    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public int getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(int fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Stores the argument as url without a null check, matching the nullable field.
     */
    public void setUrl(String path)
    {
        this.url = path;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getChangelog()
    {
        return changelog;
    }

    public void setChangelog(String changelog)
    {
        this.changelog = changelog;
    }
}
