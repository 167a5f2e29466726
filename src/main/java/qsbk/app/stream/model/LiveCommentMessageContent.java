/*
 * Comment content received in a live message: the text under c, an effect id under e and an
 * optional tail under t, on top of the common content fields.
 */
package qsbk.app.stream.model;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveCommentMessageContent extends LiveCommonMessageContent {

    @JsonProperty(value = "c")
    @SerializedName(value = "c")
    public String content;

    @JsonProperty(value = "e")
    @SerializedName(value = "e")
    public long effectId;

    /**
     * Null when the t key is absent, so readers must check before use.
     */
    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    @Nullable
    public LiveCommentMessageTail tail;
}
