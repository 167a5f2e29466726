/*
 * Message carrying a round id and a list of best-bet entries under "m". getResult and getRoundId
 * read them and return null and 0 respectively when content is null.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameCrystalBestBetMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameCrystalBestBetMessageContent content;

    @Override
    @JsonIgnore
    public LiveGameCrystalBestBetMessageContent getLiveMessageContent() {
        return content;
    }

    public List<LiveGameCrystalBestBetMessageContent.LiveGameCrystalBestBetItem> getResult() {
        // Content that is present can still give a null list when key "l" was absent, so callers
        // should check the result.
        return content != null ? content.bestBetItems : null;
    }

    public long getRoundId() {
        return content != null ? content.roundId : 0;
    }
}
