/*
 * Payload with the gift id under "g" and the gift count under "n", both longs, read through
 * LiveNewerBindPhoneGiftMessage's null-safe getters.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveNewerBindPhoneGiftMessageContent extends LiveCommonMessageContent {

    /**
     * 礼物id
     */
    @JsonProperty("g")
    @SerializedName("g")
    public long giftId;

    /**
     * 礼物数量
     */
    @JsonProperty("n")
    @SerializedName("n")
    public long giftCount;
}
