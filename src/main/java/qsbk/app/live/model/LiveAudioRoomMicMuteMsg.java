/*
 * Outgoing message that asks to mute or unmute one mic position. The empty constructor serves JSON
 * parsers, and the two-argument one fills sender, action and content.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

/**
 * 发送静音
 */
public class LiveAudioRoomMicMuteMsg extends LiveMessageBase {

    @SerializedName("m")
    @JsonProperty("m")
    public LiveAudioRoomMicMuteMsgContent content;

    public LiveAudioRoomMicMuteMsg() {

    }

    /**
     * Sends as the current user with action code 206. A mute of true becomes 1 and false becomes
     * 0, so index 3 muted gives position 3 and mute 1.
     */
    public LiveAudioRoomMicMuteMsg(int index, boolean mute) {
        super(UserHelper.getUserId(), 206);
        content = new LiveAudioRoomMicMuteMsgContent();
        content.position = index;
        content.mute = mute ? 1 : 0;
    }
}
