/*
 * Payload of a hint, with the text under "m" and the display time under "t".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGiftWeekRankHintMessageContent extends LiveMessageContent {
    @JsonProperty("m")
    @SerializedName("m")
    public String hint;

    @JsonProperty("t")
    @SerializedName("t")
    public long showTime;
}
