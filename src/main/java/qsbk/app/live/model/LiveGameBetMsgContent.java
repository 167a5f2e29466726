/*
 * Bet request payload with keys i, r, t, v and c. gameId is "i" here, while
 * LiveGameAnchorSelectMsgContent uses "g" for its game id.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveGameBetMsgContent extends LiveMessageContent {

    /**
     * 游戏id
     */
    @JsonProperty("i")
    @SerializedName(value = "i")
    public long gameId;

    /**
     * 轮次id
     */
    @JsonProperty("r")
    @SerializedName(value = "r")
    public long roundId;

    /**
     * 投注的目标用户id
     */
    @JsonProperty("t")
    @SerializedName(value = "t")
    public long targetPlayerId;

    /**
     * voitId is sent under "v", and its value comes straight from LiveGameBetMsg's constructor.
     */
    @JsonProperty("v")
    @SerializedName(value = "v")
    public long voitId;

    /**
     * 投注的面额类型
     */
    @JsonProperty("c")
    @SerializedName(value = "c")
    public long coinType;

}
