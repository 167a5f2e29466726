/*
 * Emcee mic payload: target user id, source, and a set flag.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveAudioRoomEmceeMicMsgContent extends LiveMessageContent {
    @JsonProperty("t")
    public long userId;
    @JsonProperty("s")
    public long userSource;
    /**
     * Has no annotation, so Jackson uses the key "set".
     */
    public int set;
}
