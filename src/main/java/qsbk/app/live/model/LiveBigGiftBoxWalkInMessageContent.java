/*
 * Walk-in content with icon, text, link, anchor and background styling. Several fields carry only
 * a Jackson key, so Gson reads them under their field names.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveBigGiftBoxWalkInMessageContent extends LiveCommonMessageContent {
    @SerializedName("p")
    @JsonProperty("p")
    public String icon;

    @JsonProperty("t")
    @SerializedName("t")
    public String iconTemplate;

    /**
     * Expected as width:height, and read by getRatio.
     */
    @SerializedName("hw")
    @JsonProperty("hw")
    public String widthAndHeight;

    @JsonProperty("h")
    @SerializedName("h")
    public String content;

    @JsonProperty("d")
    public String desc;

    @SerializedName("wu")
    @JsonProperty("wu")
    public String webUrl;

    /**
     * A value of 1 marks an audio room in getRoomTag.
     */
    @JsonProperty("g")
    public int tag;

    @JsonProperty("i")
    public long id;

    @JsonProperty("c")
    public long anchorId;

    /**
     * Starts at 2 and keeps that value whenever the parser does not set it.
     */
    @JsonProperty("cs")
    public long anchorOrigin = 2;

    @JsonProperty("sc")
    @SerializedName("sc")
    public String bgGradientStartColor;

    @JsonProperty("ec")
    @SerializedName("ec")
    public String bgGradientEndColor;

    /**
     * Defaults to a fully transparent ARGB value, which Color.parseColor turns into 0.
     */
    @JsonProperty("stc")
    public String strokeColor = "#00000000";

    @JsonProperty("stw")
    public int strokeWidth = 0;
}
