/*
 * Heartbeat message whose payload, a holder for a single time value, travels under key "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 心跳消息
 */
public class LiveHeartMessage extends LiveMessage{

    @JsonProperty("m")
    @SerializedName("m")
    public LiveHeartMessageContent content;
}
