/*
 * Content carrying one item id under key i for both Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveBigGiftBoxOpenMessageContent extends LiveMessageContent {
    @SerializedName("i")
    @JsonProperty("i")
    public long itemId;
}
