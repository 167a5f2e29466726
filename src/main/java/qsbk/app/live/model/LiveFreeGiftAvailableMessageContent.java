/*
 * Free-gift availability payload with single-letter JSON keys for gift id, count, duration, total
 * duration, free count and a next-round flag. Only giftId, giftCount and duration are read by
 * LiveFreeGiftAvailableMessage's getters.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFreeGiftAvailableMessageContent extends LiveCommonMessageContent {
    @JsonProperty("g")
    @SerializedName("g")
    public long giftId;

    @JsonProperty("c")
    @SerializedName("c")
    public long giftCount;

    @JsonProperty("d")
    @SerializedName("d")
    public long duration;

    @JsonProperty("s")
    @SerializedName("s")
    public long totalDuration;

    @JsonProperty("n")
    @SerializedName("n")
    public long giftFreeCount;

    @JsonProperty("r")
    @SerializedName("r")
    public boolean nextRound;
}
