/*
 * Payload of a rob result: the envelope id under "i" and the coin amount under "c", read by the
 * result message's accessors.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveRobRedEnvelopesResultMessageContent extends LiveCommonMessageContent {
    @SerializedName(value = "i")
    @JsonProperty(value = "i")
    public long id;

    @SerializedName(value = "c")
    @JsonProperty(value = "c")
    public long coin;
}
