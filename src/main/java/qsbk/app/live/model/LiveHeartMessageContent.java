/*
 * Heartbeat payload holding one long time value under key "m". It implements Serializable directly
 * instead of extending the common content type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveHeartMessageContent implements Serializable {
    @JsonProperty("m")
    @SerializedName("m")
    public long time;
}
