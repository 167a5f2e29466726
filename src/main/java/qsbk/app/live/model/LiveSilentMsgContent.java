/*
 * Payload for the silence request, using the same "t" and "s" keys for user id and source as the
 * silence message payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveSilentMsgContent extends LiveMessageContent {
    @SerializedName(value = "t")
    @JsonProperty(value = "t")
    public long toUserId;

    @SerializedName(value = "s")
    @JsonProperty(value = "s")
    public long toUserSource;
}
