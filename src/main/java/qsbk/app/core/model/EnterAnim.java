/*
 * Entry animation settings parsed by Gson: video type, name and MD5, size, template, icon and
 * word.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnterAnim implements Serializable {
    /*vt = "s" 小座驾  其余为大座驾*/
    @SerializedName("vt")
    public String videoType;

    @SerializedName("tp")
    public String template;

    @SerializedName("e")
    public String carIcon;

    @SerializedName("w")
    public String word;

    @SerializedName("vn")
    public String videoName;

    @SerializedName("vm")
    public String videoMd5;

    @SerializedName("hg")
    public int height;

    @SerializedName("wd")
    public int width;

    public boolean isSmallAnim() {
        // TextUtils.equals treats null as unequal to "s", so a missing videoType is not counted as
        // small.
        return TextUtils.equals(videoType, "s");
    }
}
