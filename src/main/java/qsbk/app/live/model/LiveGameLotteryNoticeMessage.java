/*
 * Wraps a notice payload under "m" and exposes its redirect type and URL, returning 0 and null
 * when the payload is absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGameLotteryNoticeMessage extends LiveMessage{
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameLotteryNoticeMessageContent content;

    public int getRedirectType() {
        return content != null ? content.redirectType : 0;
    }

    /**
     * Returns null rather than an empty string when content is missing.
     */
    public String getRedirectUrl() {
        return content != null ? content.redirectUrl : null;
    }

    @Override
    @JsonIgnore
    public LiveGameLotteryNoticeMessageContent getLiveMessageContent() {
        return content;
    }
}
