/*
 * Frame animation settings read from single-letter JSON keys: a level, a frame count, a zip URL
 * with its MD5, and a float duration.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrameAnimationData implements Serializable {

    @SerializedName("l")
    public int level;
    @SerializedName("f")
    public int frames;
    @SerializedName("r")
    public String zipUrl;
    @SerializedName("m")
    public String zipMd5;

    @SerializedName("s")
    public float duration;
}
