/*
 * Payload holding a single int rank under key "r".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGiftWeekRankMessageContent extends LiveMessageContent {
    @JsonProperty("r")
    @SerializedName("r")
    public int rank;
}
