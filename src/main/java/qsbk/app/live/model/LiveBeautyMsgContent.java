/*
 * Holds the same b flag and f filter as LiveBeautyMessageContent, but extends LiveMessageContent
 * so it pairs with LiveBeautyMsg.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveBeautyMsgContent extends LiveMessageContent {

    @SerializedName("b")
    @JsonProperty("b")
    public boolean beauty;

    @SerializedName("f")
    @JsonProperty("f")
    public String filter;

}
