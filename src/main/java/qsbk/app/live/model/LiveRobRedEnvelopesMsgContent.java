/*
 * Payload of a rob request: the password under "p" and the item id under "i", with the same keys
 * for Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveRobRedEnvelopesMsgContent extends LiveMessageContent {
    @SerializedName(value = "p")
    @JsonProperty(value = "p")
    public String pwd;

    @SerializedName(value = "i")
    @JsonProperty(value = "i")
    public long itemId;
}
