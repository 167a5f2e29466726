/*
 * Mic event payload: position, user id and source, a time value, user info, and a request flag.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import live.LiveUserInfo;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveAudioRoomMicMessageContent extends LiveCommonMessageContent {
    @JsonProperty("i")
    public int pos;
    @JsonProperty("u")
    public long userId;
    @JsonProperty("s")
    public long userSource;
    /**
     * Defaults to 20 when the JSON has no "t" key.
     */
    @JsonProperty("t")
    public int time = 20;
    @JsonProperty("us")
    public LiveUserInfo user;
    @JsonProperty("r")
    public boolean request;
}
