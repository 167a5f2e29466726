/*
 * Payload of a gift notice, with gift id, rank, web URL and gift URL mapped from keys "i", "r",
 * "w" and "g".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGiftZhouxingMessageContent extends LiveMessageContent {
    // 礼物id
    @JsonProperty("i")
    @SerializedName("i")
    public long   giftId;

    @JsonProperty("r")
    @SerializedName("r")
    public int    rank;

    //前往web url
    @JsonProperty("w")
    @SerializedName("w")
    public String url;

    //礼物url
    @JsonProperty("g")
    @SerializedName("g")
    public String giftUrl;


}
