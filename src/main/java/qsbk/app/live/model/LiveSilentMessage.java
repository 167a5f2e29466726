/*
 * Incoming silence message whose payload names a target user; getLiveMessageContent returns that
 * payload, or null when the "m" key was absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveSilentMessage extends LiveMessage {

    @SerializedName("m")
    @JsonProperty("m")
    public LiveSilentMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
