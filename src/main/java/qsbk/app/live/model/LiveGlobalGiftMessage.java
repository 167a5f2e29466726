/*
 * A global gift room message that only maps the "m" key to its content and returns it from
 * getLiveMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveGlobalGiftMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveGlobalGiftMessageContent content;

    public LiveGlobalGiftMessage() {
    }

    @JsonIgnore
    @Override
    public LiveGlobalGiftMessageContent getLiveMessageContent() {
        return content;
    }
}
