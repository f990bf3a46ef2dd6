/*
 * Gson model describing a patch package: whether installing it is mandatory, its file name, save
 * path and signature, plus an optional MD5 checksum and download URL, read and written only
 * through plain getters and setters.
 */
package app.update;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 补丁包信息
 *
 */

public class PatchInfo extends BaseModel
{
    @SerializedName(value = "")
    private boolean mandatory;

    @SerializedName(value = "")
    private String fileName;

    @SerializedName(value = "")
    private String savePath;

    @SerializedName(value = "")
    private String sign;

    /**
     * Nullable, so callers must handle a patch that arrives without a checksum before comparing
     * it.
     */
    @Nullable
    @SerializedName(value = "")
    private String md5;

    /**
     * Nullable like md5; setUrl accepts null to clear the link.
     */
    @Nullable
    @SerializedName(value = "")
    private String url;

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public void setSavePath(String savePath)
    {
        this.savePath = savePath;
    }

    public String getSign()
    {
        return sign;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(@Nullable String url)
    {
        this.url = url;
    }

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(@Nullable String md5)
    {
        this.md5 = md5;
    }
}
