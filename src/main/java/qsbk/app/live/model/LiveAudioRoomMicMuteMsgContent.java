/*
 * Content of the mute message: mute holds 1 or 0 under key f, and position holds the mic index
 * under key i, both as long.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMsgContent;

public class LiveAudioRoomMicMuteMsgContent extends LiveCommentMsgContent {
    @SerializedName("f")
    @JsonProperty("f")
    public long mute;
    @SerializedName("i")
    @JsonProperty("i")
    public long position;
}
