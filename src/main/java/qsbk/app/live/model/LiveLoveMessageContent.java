/*
 * Payload for LiveLoveMessage: count under "l", merge under "e" and color under "t", with the same
 * keys for Jackson and Gson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveLoveMessageContent extends LiveCommonMessageContent{
    @JsonProperty("l")
    @SerializedName("l")
    public int count;

    @JsonProperty("e")
    @SerializedName("e")
    public int merge;

    @JsonProperty("t")
    @SerializedName("t")
    public int color;
}
