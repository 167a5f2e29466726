package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import live.LiveUserInfo;

/**
 * One red envelope dropped in the room.
 */
public class LiveRedEnvelopes implements Serializable {

    @JsonProperty("i")
    @SerializedName("i")
    public long id;

    /** Seconds until the envelope can be robbed. */
    @JsonProperty("l")
    @SerializedName("l")
    public long leftSeconds;

    /** The password that grabs it, as the global envelope carries its own ("w"). */
    @JsonProperty("w")
    @SerializedName("w")
    public String pwd;

    /** Who sent it. */
    @JsonProperty("u")
    @SerializedName("u")
    public LiveUserInfo user;
}
