/*
 * Holds the gift-effect payload: the sender's origin pair, the target room and an effect type,
 * each under a short key for Jackson and Gson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LivePkEffectMessageContent extends LiveCommonMessageContent {

    @JsonProperty("o")
    @SerializedName("o")
    public long userOrigin;

    @JsonProperty("d")
    @SerializedName("d")
    public long userOriginId;

    @JsonProperty("tr")
    @SerializedName("tr")
    public long roomId;

    @JsonProperty("s")
    @SerializedName("s")
    public int type;
}
