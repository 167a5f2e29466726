/*
 * Game message whose payload is a mining update under "m". It plugs into LiveGameMessage's getters
 * by returning that payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGameMiningUpdateMessage extends LiveGameMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameMiningUpdateMessageContent      content;


    public LiveGameMiningUpdateMessage() {
    }

    public LiveGameMiningUpdateMessage(long roomId, int user_id) {
        super(roomId, user_id);
    }

    /**
     * Returns the narrowed type, which the parent's getGameId and getGameRoundId cast and read.
     */
    @Override
    public LiveGameMiningUpdateMessageContent getLiveMessageContent() {
        return content;
    }
}
