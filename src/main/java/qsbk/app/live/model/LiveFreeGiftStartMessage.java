/*
 * Free-gift start message that mirrors LiveFreeGiftAvailableMessage. Its getters read duration and
 * count from the content under "m", defaulting to 0 when it is null, and getGiftUrl maps the gift
 * id through ConfigManager.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveFreeGiftStartMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveFreeGiftStartMessageContent content;

    public long getDuration() {
        return content != null ? content.duration : 0;
    }

    public long getCount() {
        return content != null ? content.count : 0;
    }

    @JsonIgnore
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    public String getGiftUrl() {
        // Null content short-circuits to null before any ConfigManager lookup.
        return content != null ? ConfigManager.instance().getGiftUrlById(content.giftId) : null;
    }
}
