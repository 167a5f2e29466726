/*
 * Wraps a rank payload under "m" and returns its rank, or 0 when the payload is absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGiftWeekRankMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGiftWeekRankMessageContent content;

    public int getRank() {
        return content != null ? content.rank : 0;
    }
}
