/*
 * Message carrying a custom comment effect under key m.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveCommentEffectMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveCommentEffectMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Returns the effect picture URL, or null when either the content or its effect is missing.
     */
    public String getEffectUrl() {
        return content != null && content.effect != null ? content.effect.picUrl : null;
    }
}
