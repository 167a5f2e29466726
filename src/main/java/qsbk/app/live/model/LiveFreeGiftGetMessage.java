/*
 * A room message about a received free gift, carried under "m". Its getters return 0 or false when
 * the content is absent, so callers need no null check.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveFreeGiftGetMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveFreeGiftGetMessageContent content;

    public LiveFreeGiftGetMessage() {
    }

    @JsonIgnore
    @Override
    public LiveFreeGiftGetMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    public long getGiftId() {
        return content != null ? content.giftId : 0;
    }

    @JsonIgnore
    public int getGiftCount() {
        return content != null ? content.giftCount : 0;
    }

    public boolean hasNextRound() {
        // This is false when there is no content.
        return content != null && content.nextRound;
    }
}
