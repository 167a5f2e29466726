/*
 * Message carrying the mic queue of an audio room. Its content is read from key m and handed out
 * through getLiveMessageContent as the common content type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveAudioRoomMicQueueMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveAudioRoomMicQueueMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
