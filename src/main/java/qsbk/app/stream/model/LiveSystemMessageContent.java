/*
 * System message content that adds an integer type read from key "t", which LiveSystemMessage uses
 * to classify the message.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveSystemMessageContent extends LiveCommonMessageContent {
    @JsonProperty("t")
    @SerializedName("t")
    public int type;
}
