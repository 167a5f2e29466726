/*
 * Share message whose "m" payload records which social network type was used.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveShareMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveShareMessageContent content;

    public LiveShareMessage() {
    }

    /**
     * type goes to the base class and shareType becomes the payload's snsType, written under "t";
     * the no-arg constructor leaves content null.
     */
    public LiveShareMessage(long time, int type, String shareType) {
        super(time, type);
        this.content = new LiveShareMessageContent();
        this.content.snsType = shareType;
    }

    @Override
    public LiveShareMessageContent getLiveMessageContent() {
        return content;
    }
}
