/*
 * A live message announcing a user's level-up site-wide. Its getters read the user id, level and
 * text from the content object under key "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class GlobalBroadcastLevelUpMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public GlobalBroadcastLevelUpMessageContent content;

    /**
     * Reads content directly, so content must be set before any of these getters is called.
     */
    public long getId() {
        return content.uid;
    }

    public int getLevel() {
        return content.level;
    }

    public String getMsg() {
        return content.msg;
    }

    @Override
    public GlobalBroadcastLevelUpMessageContent getLiveMessageContent() {
        return content;
    }
}
