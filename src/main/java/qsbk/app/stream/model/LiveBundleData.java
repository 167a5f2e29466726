/*
 * Bundle entry read by Gson, with its download URL under dwn and its MD5 under m, while name,
 * stickId and img are matched by their own field names.
 */
package qsbk.app.stream.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveBundleData implements Serializable {
    @SerializedName("dwn")
    public String downloadUrl;
    @SerializedName("m")
    public String md5;

    public String name;
    public int stickId;
    public String img;
}
