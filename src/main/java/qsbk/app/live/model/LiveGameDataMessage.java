/*
 * A game round message whose getters pull out the roles with the user's bets, the top bettors and
 * the countdown duration. They return null lists or 0 when the content is missing or of another
 * type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * Game round data (start, bet success, result). Subclasses may carry another content under "m",
 * so the getters below read it only when it is a LiveGameDataMessageContent.
 */
public class LiveGameDataMessage extends LiveGameMessage {

    /**
     * The field has the data content type, but getLiveMessageContent returns it as the common type
     * so subclasses can override it with their own content.
     */
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameDataMessageContent content;

    public LiveGameDataMessage() {
    }

    @JsonIgnore
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    private LiveGameDataMessageContent getDataContent() {
        // This goes through the overridable getter rather than the field, so a subclass's
        // different content is seen here and rejected by the type check.
        LiveCommonMessageContent c = getLiveMessageContent();
        return c instanceof LiveGameDataMessageContent ? (LiveGameDataMessageContent) c : null;
    }

    @JsonIgnore
    public List<GameRole> getGameRoleBetData() {
        LiveGameDataMessageContent c = getDataContent();
        return c != null ? c.gameRoles : null;
    }

    @JsonIgnore
    public List<BestBetResult> getBestBetResult() {
        LiveGameDataMessageContent c = getDataContent();
        return c != null ? c.bestBetResults : null;
    }

    @JsonIgnore
    public long getCountDownDuration() {
        LiveGameDataMessageContent c = getDataContent();
        return c != null ? c.duration : 0;
    }
}
