package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One big gift box dropped in the room. showTime is the local time the box was received; the
 * seconds count from there.
 */
public class LiveBigGiftBox implements Serializable {

    @JsonProperty("i")
    @SerializedName("i")
    public long id;

    /** Seconds until the box can be opened. */
    @JsonProperty("l")
    @SerializedName("l")
    public long leftSeconds;

    /** Seconds the box stays in the room. */
    @JsonProperty("v")
    @SerializedName("v")
    public long validSeconds;

    @JsonIgnore
    public transient long showTime = System.currentTimeMillis();
}
