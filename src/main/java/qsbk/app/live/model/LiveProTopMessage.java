/*
 * Wraps a message whose payload under "m" gives a top count and text. Both getters go through
 * getLiveMessageContent and return 0 or "" when data is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveProTopMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveProTopMessageContent content;

    public int getTopNumber() {
        LiveProTopMessageContent messageContent = getLiveMessageContent();
        return messageContent != null ? messageContent.upNum : 0;
    }

    /**
     * Never returns null: a missing payload or a missing "d" text both give "".
     */
    public String getProTopContent() {
        LiveProTopMessageContent messageContent = getLiveMessageContent();
        return messageContent != null && messageContent.upContent != null ? messageContent.upContent : "";
    }

    @Override
    public LiveProTopMessageContent getLiveMessageContent() {
        return content;
    }
}
