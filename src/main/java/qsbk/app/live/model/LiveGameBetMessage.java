/*
 * A game bet message whose content under "m" holds the betting user's id and origin, the role bet
 * on and that role's running total. Every getter returns 0 when the content is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameBetMessage extends LiveGameMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameBetMessageContent content;

    public LiveGameBetMessage() {
    }

    @JsonIgnore
    @Override
    public LiveGameBetMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    public long getGameUserId() {
        return content != null ? content.gameUserId : 0;
    }

    @JsonIgnore
    public long getGameUserOrigin() {
        return content != null ? content.gameUserOrigin : 0;
    }

    /** The role (option) the bet went to. */
    @JsonIgnore
    public int getRoleId() {
        // The role id is stored in the content's result field.
        return content != null ? content.result : 0;
    }

    /** The user's accumulated bet on that role. */
    @JsonIgnore
    public long getGameRoleBetTotal() {
        return content != null ? content.total : 0;
    }
}
