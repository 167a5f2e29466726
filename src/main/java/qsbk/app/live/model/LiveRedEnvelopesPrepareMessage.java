/*
 * Wraps the notice sent before a red envelope opens. Its getters return the envelope id and the
 * waiting and stay durations in seconds, or 0 when no payload was parsed.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveRedEnvelopesPrepareMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveRedEnvelopesPrepareMessageContent content;

    public long getRedEnvelopesId() {
        return content != null ? content.id : 0L;
    }

    public long getStaySeconds() {
        return content != null ? content.staySeconds : 0L;
    }

    public long getWaitingSeconds() {
        return content != null ? content.waitingSeconds : 0L;
    }
}
