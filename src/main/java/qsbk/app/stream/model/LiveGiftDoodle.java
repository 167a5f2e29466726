/*
 * Doodle gift drawing: a canvas height and width under sh and sw and a list of GiftDoodlePoint
 * entries under ps.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import live.GiftDoodlePoint;

public class LiveGiftDoodle implements Serializable {

    @JsonProperty(value = "sh")
    @SerializedName(value = "sh")
    public int height;

    @JsonProperty(value = "sw")
    @SerializedName(value = "sw")
    public int width;

    /**
     * Null when the ps key is missing.
     */
    @JsonProperty(value = "ps")
    @SerializedName(value = "ps")
    public List<GiftDoodlePoint> points;
}
