/*
 * Free-gift message whose getters read duration and count from the content under "m", returning 0
 * when content is null. getGiftUrl resolves the gift id to a URL through the ConfigManager
 * singleton.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import app.config.ConfigManager;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveFreeGiftAvailableMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveFreeGiftAvailableMessageContent content;

    @Override
    @JsonIgnore
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    public long getDuration() {
        return content != null ? content.duration : 0;
    }

    public long getGiftCount() {
        return content != null ? content.giftCount : 0;
    }

    public String getGiftUrl() {
        // Returns null without touching ConfigManager when content is missing; otherwise it
        // returns whatever getGiftUrlById gives for the id.
        return content != null ? ConfigManager.instance().getGiftUrlById(content.giftId) : null;
    }
}
