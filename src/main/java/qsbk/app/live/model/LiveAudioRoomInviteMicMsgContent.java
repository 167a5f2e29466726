/*
 * Payload of the outgoing invitation, using the same keys as the incoming one.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveAudioRoomInviteMicMsgContent extends LiveMessageContent {
    @JsonProperty("u")
    public long userId;
    @JsonProperty("s")
    public long userSource;
    @JsonProperty("ivt")
    public int invite;
}
