/*
 * Payload for a send-envelope message: the password under "p", coin under "c", size under "s" and
 * the item id under the two-letter key "ii", with keys shared by Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveSendRedEnvelopesMsgContent extends LiveMessageContent {

    @SerializedName(value = "p")
    @JsonProperty(value = "p")
    public String pwd;

    @SerializedName(value = "c")
    @JsonProperty(value = "c")
    public long coin;

    @SerializedName(value = "s")
    @JsonProperty(value = "s")
    public long size;

    @SerializedName(value = "ii")
    @JsonProperty(value = "ii")
    public long itemId;
}
