/*
 * Wraps a hint payload under "m" and supplies defaults when it is absent: an empty hint and a
 * display time of 10000.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGiftWeekRankHintMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGiftWeekRankHintMessageContent content;

    public String getHint() {
        return content != null ? content.hint : "";
    }

    /**
     * The fallback is 10L * 1000 = 10000 only when content is null; present content with showTime
     * 0 returns 0.
     */
    public long getShowTime() {
        return content != null ? content.showTime : 10L * 1000;
    }
}
