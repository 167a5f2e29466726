/*
 * Full gift description that extends the id-only LiveGiftBase with a name, two image links, a
 * duration, an image template and the lucky-gift counters, mapped for both Jackson and Gson.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGift extends LiveGiftBase {

    @JsonProperty(value = "n")
    @SerializedName(value = "n")
    public String name;

    @JsonProperty(value = "a")
    @SerializedName(value = "a")
    public String webp;

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public String url;

    /**
     * The lucky egg count, lucky diamond count and luckyReward stay at zero when their keys are
     * missing.
     */
    @JsonProperty(value = "b")
    @SerializedName(value = "b")
    public long luckyEggGiftCount;

    /**
     * Key g here means a magic gift id, while in the gift message contents the same letter holds
     * the gift object, so keys are only unique within one class.
     */
    @JsonProperty(value = "g")
    @SerializedName(value = "g")
    public long magicGiftId;

    @JsonProperty(value = "d")
    @SerializedName(value = "d")
    public long duration;

    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public long luckyDiamondCount;

    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    public String imageTemplate;

    @JsonProperty(value = "yr")
    @SerializedName(value = "yr")
    public int luckyReward;
}
