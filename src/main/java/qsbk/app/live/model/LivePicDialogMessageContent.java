/*
 * Holds the picture-dialog payload fields, each mapped to a short JSON key for both Jackson and
 * Gson; a missing key leaves null or 0.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LivePicDialogMessageContent extends LiveCommonMessageContent {
    @JsonProperty("b")
    @SerializedName("b")
    public String backgroundImage;
    @JsonProperty("nl")
    @SerializedName("nl")
    public int nobleLv;
    @JsonProperty("rt")
    @SerializedName("rt")
    public String redirectType;
    @JsonProperty("ru")
    @SerializedName("ru")
    public String redirectUrl;
}
