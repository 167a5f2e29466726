/*
 * Result of a rob attempt; the getters read the coin amount and the envelope id from the "m"
 * payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveRobRedEnvelopesResultMessage extends LiveMessage {

    @SerializedName(value = "m")
    @JsonProperty(value = "m")
    public LiveRobRedEnvelopesResultMessageContent content;

    /**
     * Yields 0 rather than throwing when the payload is missing, so a missing payload reads the
     * same as a zero amount.
     */
    public long getCoin() {
        return content != null ? content.coin : 0;
    }

    public long getRedEnvelopesId() {
        return content != null ? content.id : 0;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
