/*
 * Invitation payload: user id, source, and the invite value under key "ivt".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveAudioRoomInviteMicMessageContent extends LiveMessageContent {
    @JsonProperty("u")
    public long userId;
    @JsonProperty("s")
    public long userSource;
    @JsonProperty("ivt")
    public int invite;
}
