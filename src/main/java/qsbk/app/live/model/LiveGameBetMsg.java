/*
 * Outgoing bet message. The seven-argument constructor passes userId and fromId to LiveMessageBase
 * and stores the game, round, target player, voitId and coin type in new content under "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveGameBetMsg extends LiveMessageBase {
    @JsonProperty("m")
    @SerializedName(value = "m")
    public LiveGameBetMsgContent content;

    public LiveGameBetMsg() {

    }


    /**
     * The arguments after fromId map one-to-one onto the content fields, in the same order.
     */
    public LiveGameBetMsg(long userId, int fromId, long gameId, long roundId, long targetPlayerId, long voitId, long coinType) {
        super(userId, fromId);
        this.content = new LiveGameBetMsgContent();
        this.content.gameId = gameId;
        this.content.roundId = roundId;
        this.content.targetPlayerId = targetPlayerId;
        this.content.voitId = voitId;
        this.content.coinType = coinType;
    }

}
