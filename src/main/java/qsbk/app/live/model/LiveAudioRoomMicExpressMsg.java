/*
 * An outgoing mic expression request for a seat position, sent by the current user with type 208.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveAudioRoomMicExpressMsg extends LiveMessageBase {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomMicExpressMsgContent content;

    public LiveAudioRoomMicExpressMsg() {
    }

    public LiveAudioRoomMicExpressMsg(long position) {
        // The sender comes from UserHelper, and new content stores the position.
        super(UserHelper.getUserId(), 208);
        this.content = new LiveAudioRoomMicExpressMsgContent();
        this.content.position = position;
    }
}
