/*
 * An outgoing mic action message for a seat position, optionally naming a target user.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveAudioRoomMicMsg extends LiveMessageBase {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomMicMsgContent content;

    public LiveAudioRoomMicMsg() {
    }

    public LiveAudioRoomMicMsg(int type, int position) {
        // Delegates with userId 0 and userSource 0 when no target user is named.
        this(type, position, 0L, 0L);
    }

    public LiveAudioRoomMicMsg(int type, int position, long userId, long userSource) {
        // The sender is the current user. The caller supplies the message type.
        super(UserHelper.getUserId(), type);
        this.content = new LiveAudioRoomMicMsgContent();
        this.content.position = position;
        this.content.userId = userId;
        this.content.userSource = userSource;
    }
}
