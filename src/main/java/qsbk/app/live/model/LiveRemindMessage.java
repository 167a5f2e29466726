/*
 * Models a remind message whose payload sits under "m"; create builds one locally, and the getters
 * read the payload while tolerating a missing one.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveRemindMessage extends LiveMessage {
    @SerializedName(value = "m")
    @JsonProperty("m")
    public LiveRemindMessageContent content;

    @Override
    public LiveRemindMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Sets the inherited msgType to 105 whatever the type argument is; the argument goes into the
     * payload's type instead.
     */
    public static LiveRemindMessage create(int type, String msg) {
        LiveRemindMessage message = new LiveRemindMessage();
        message.msgType = 105;
        message.content = new LiveRemindMessageContent();
        message.content.type = type;
        message.content.content = msg;
        return message;
    }

    @Override
    public String getContent() {
        return (content != null) ? content.content : null;
    }

    /**
     * Returns 0 when there is no payload.
     */
    public int getType() {
        return content != null ? content.type : 0;
    }
}
