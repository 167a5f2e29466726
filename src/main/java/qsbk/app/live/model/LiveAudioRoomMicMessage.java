/*
 * An incoming audio-room mic message, read from key "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveAudioRoomMicMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName(value = "m")
    public LiveAudioRoomMicMessageContent content;

    /**
     * The declared return type is the common base type, so callers must cast it to reach the mic
     * fields.
     */
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
