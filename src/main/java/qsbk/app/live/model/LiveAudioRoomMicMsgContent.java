/*
 * Wire payload for a mic-related audio room message: a user id, that user's source and a mic
 * position, each under a one-letter key for both Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMsgContent;

public class LiveAudioRoomMicMsgContent extends LiveCommentMsgContent {
    @SerializedName("u")
    @JsonProperty("u")
    public long userId;
    @SerializedName("s")
    @JsonProperty("s")
    public long userSource;
    @SerializedName("i")
    @JsonProperty("i")
    public long position;
}
