/*
 * Extends the comment payload with a position stored under key "i".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMsgContent;

public class LiveAudioRoomMicExpressMsgContent extends LiveCommentMsgContent {
    @JsonProperty(value = "i")
    @SerializedName(value = "i")
    public long position;
}
