/*
 * A message setting or clearing a user's emcee mic in an audio room. It is sent by the current
 * user with message type 205.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessage;

public class LiveAudioRoomEmceeMicMsg extends LiveMessage {
    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomEmceeMicMsgContent content;

    public LiveAudioRoomEmceeMicMsg() {
    }

    public LiveAudioRoomEmceeMicMsg(boolean set, long userId, long userSource) {
        // The sender is the logged-in user id from UserHelper.
        super(UserHelper.getUserId(), 205);
        this.content =  new LiveAudioRoomEmceeMicMsgContent();
        // The boolean is encoded as 1 for set and 0 for clear.
        this.content.set = set ? 1 : 0;
        this.content.userId = userId;
        this.content.userSource = userSource;
    }
}
