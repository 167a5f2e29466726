/*
 * Payload of a remind message: an int type under key "t" and text under "c", with the same names
 * for Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveRemindMessageContent extends LiveCommonMessageContent {
    @SerializedName(value = "t")
    @JsonProperty("t")
    public int type;

    @SerializedName(value = "c")
    @JsonProperty("c")
    public String content;
}
