/*
 * Payload for LiveLoveMsg, extending LiveMessageContent: count under "l" and colorIndex under "t".
 * These are the keys LiveLoveMessageContent uses for count and color.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveLoveMsgContent extends LiveMessageContent{
    @JsonProperty("l")
    @SerializedName("l")
    public int count;

    @JsonProperty("t")
    @SerializedName("t")
    public int colorIndex;
}
