/*
 * Selection payload keyed g, r and p for game id, round id and position. It is filled by
 * LiveGameAnchorSelectMsg's constructor and built on LiveMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGameAnchorSelectMsgContent extends LiveMessageContent {

    @JsonProperty("g")
    @SerializedName(value = "g")
    public long gameId;

    @JsonProperty("r")
    @SerializedName(value = "r")
    public long roundId;

    /**
     * 选中的位置
     */
    @JsonProperty("p")
    @SerializedName(value = "p")
    public int position;

}
