/*
 * An incoming mic invitation message whose payload sits under key "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveAudioRoomInviteMicMessage extends LiveMessage {
    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAudioRoomInviteMicMessageContent content;

}
