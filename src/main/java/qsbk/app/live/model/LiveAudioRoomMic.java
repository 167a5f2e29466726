/*
 * The state of one audio-room mic seat, including its user and coupon count, parsed by Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import live.LiveUserInfo;

public class LiveAudioRoomMic implements Serializable {
    @JsonProperty("m")
    public int micStatus;
    @JsonProperty("d")
    public long userId;
    @JsonProperty("s")
    public long userSource;
    @JsonProperty("u")
    public LiveUserInfo user;
    @JsonProperty("c")
    public long coupon;

    /**
     * A status of 0 means open. Any other value counts as not open.
     */
    public boolean isMicOpen(){
        return micStatus == 0;
    }
}
