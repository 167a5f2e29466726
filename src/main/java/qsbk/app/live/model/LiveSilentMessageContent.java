/*
 * Payload naming the target user by id under "t" and by source under "s", the same keys the
 * silence request payload uses.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveSilentMessageContent extends LiveCommonMessageContent {

    @SerializedName("t")
    @JsonProperty(value = "t")
    public long toUserId;

    @SerializedName("s")
    @JsonProperty(value = "s")
    public long toUserSource;
}
