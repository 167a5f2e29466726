/*
 * An outgoing mic invitation, sent by the current user with message type 212.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

/**
 * 邀请上麦
 */
public class LiveAudioRoomInviteMicMsg extends LiveMessageBase {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomInviteMicMsgContent content;


    public LiveAudioRoomInviteMicMsg() {
    }

    public LiveAudioRoomInviteMicMsg(long userId, long userSource, int invite) {
        // Takes the sender from UserHelper and copies the target and invite value into new
        // content.
        super(UserHelper.getUserId(), 212);
        this.content = new LiveAudioRoomInviteMicMsgContent();
        this.content.userId = userId;
        this.content.userSource = userSource;
        this.content.invite = invite;
    }
}
