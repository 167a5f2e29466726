/*
 * Live message whose content sits under JSON key m and adds a greeting text under key s to the
 * common content fields; the Jackson and Gson annotations give the same short keys, so either
 * library reads the same payload.
 */
package qsbk.app.stream.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveAnchorSayHiMessage extends LiveMessage {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAnchorSayHiMessageContent content;

    /**
     * Returns the parsed field directly, so it is null when the m key was missing.
     */
    @Nullable
    @Override
    public LiveAnchorSayHiMessageContent getLiveMessageContent() {
        return content;
    }

    public static class LiveAnchorSayHiMessageContent extends LiveCommonMessageContent {
        @JsonProperty(value = "s")
        @SerializedName(value = "s")
        public String text;
    }

}
