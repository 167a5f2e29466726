/*
 * A live message whose reconnect details sit under key "m". It returns them through
 * getLiveMessageContent, so callers can treat it like other messages.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveReconnectMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveReconnectMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return this.content;
    }

}
