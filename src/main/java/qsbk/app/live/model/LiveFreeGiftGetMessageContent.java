/*
 * Payload naming a gift id, a count and a next-round flag. Unlike the availability payload, the
 * count here is an int under "n", not a long under "c".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFreeGiftGetMessageContent extends LiveCommonMessageContent {
    @JsonProperty("g")
    @SerializedName("g")
    public long giftId;

    /**
     * 礼物数量
     */
    @JsonProperty("n")
    @SerializedName("n")
    public int giftCount;

    /**
     * 是否是下一轮
     */
    @JsonProperty("r")
    @SerializedName("r")
    public boolean nextRound = false;
}
