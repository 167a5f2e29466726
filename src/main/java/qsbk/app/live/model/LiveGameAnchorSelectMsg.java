/*
 * Outgoing anchor-select message on LiveMessageBase. The full constructor packs the game id, round
 * id and position into new content under "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveGameAnchorSelectMsg extends LiveMessageBase {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameAnchorSelectMsgContent content;

    public LiveGameAnchorSelectMsg() {
    }

    /**
     * userId and fromId go to the superclass, and the three game fields are copied unchanged with
     * no range check on position.
     */
    public LiveGameAnchorSelectMsg(long userId, int fromId, long gameId, long roundId, int position) {
        super(userId, fromId);
        this.content = new LiveGameAnchorSelectMsgContent();
        this.content.gameId = gameId;
        this.content.roundId = roundId;
        this.content.position = position;
    }
}
