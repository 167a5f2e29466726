/*
 * Wraps a gift payload under "m" and exposes its gift id, gift URL, rank and web URL. Missing
 * content yields 0 for the numbers and "" for the strings.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGiftZhouxingMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGiftZhouxingMessageContent content;

    public long getGiftId() {
        return content != null ? content.giftId : 0L;
    }

    /**
     * Falls back to "" only when content is null; present content with a null giftUrl still
     * returns null.
     */
    public String getGiftUrl() {
        return content != null ? content.giftUrl : "";
    }

    public int getRank() {
        return content != null ? content.rank : 0;
    }

    public String getUrl() {
        return content != null ? content.url : "";
    }
}
