/*
 * Holds one point of a gift doodle: a gift id and an x, y position. Both Gson and Jackson map the
 * gift id to key g.
 */
package live;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * 涂鸦礼物点
 */
public class GiftDoodlePoint {
    @SerializedName("g")
    @JsonProperty("g")
    public long giftId;

    public float x;
    public float y;

    /**
     * Jackson skips playTime, but Gson ignores Jackson annotations and still writes it. toString
     * leaves it out too.
     */
    @JsonIgnore
    public long playTime;

    public GiftDoodlePoint() {
    }

    @Override
    public String toString() {
        return "GiftDoodlePoint{" +
                "giftId=" + giftId +
                ", x=" + x +
                ", y=" + y +
                '}';
    }

    public GiftDoodlePoint(long giftId, float x, float y) {
        this.giftId = giftId;
        this.x = x;
        this.y = y;
    }
}
