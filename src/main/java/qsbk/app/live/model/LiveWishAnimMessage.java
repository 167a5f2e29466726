/*
 * Wish animation message with no fields of its own; its payload under "m" is the plain base
 * content type, returned unchanged by getLiveMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveWishAnimMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveCommonMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
