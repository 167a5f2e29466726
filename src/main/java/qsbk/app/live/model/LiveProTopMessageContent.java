/*
 * Holds the top count under "r" and the text under "d", for both Jackson and Gson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveProTopMessageContent extends LiveCommonMessageContent {
    @JsonProperty("r")
    @SerializedName("r")
    public int upNum;

    @JsonProperty("d")
    @SerializedName("d")
    public String upContent;
}
