/*
 * Payload of a widget message: id under "i", kind under "k", left under "l", top under "t" and
 * text under "s", with the same keys for Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveWidgetMessageContent extends LiveCommonMessageContent {

    @SerializedName("i")
    @JsonProperty("i")
    public int id;

    @SerializedName("l")
    @JsonProperty("l")
    public double left;

    @SerializedName("t")
    @JsonProperty("t")
    public double top;

    @SerializedName("s")
    @JsonProperty("s")
    public String text;

    @SerializedName("k")
    @JsonProperty("k")
    public int kind;
}
