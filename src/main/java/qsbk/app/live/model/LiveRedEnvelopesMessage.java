/*
 * Wraps a red-envelope message whose payload lists envelopes. getNum counts them and
 * getRedEnvelopes returns only the first.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveRedEnvelopesMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveRedEnvelopesMessageContent content;

    public int getNum() {
        if (content != null && content.items != null) {
            return content.items.size();
        }
        return 0;
    }

    /**
     * Returns null when there is no payload or no list, or when the list is empty.
     */
    public LiveRedEnvelopes getRedEnvelopes() {
        if (content != null && content.items != null && !content.items.isEmpty()) {
            return content.items.get(0);
        }
        return null;
    }
}
