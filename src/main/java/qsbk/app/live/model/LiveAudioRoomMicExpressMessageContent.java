/*
 * Mic expression payload: a picture and a gift id, along with the common fields.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveAudioRoomMicExpressMessageContent extends LiveCommonMessageContent {
    @JsonProperty("p")
    @SerializedName(value = "p")
    public String pic;

    /**
     * Only Jackson maps this field to "i". Gson would use the key "giftId".
     */
    @JsonProperty(value = "i")
    public long giftId;
}
