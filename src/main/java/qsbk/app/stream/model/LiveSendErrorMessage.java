/*
 * A live message that carries a failed-send result in its content under key "m". getErrorCode
 * reads the code from that content and returns 0 when no content is present.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveSendErrorMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveSendErrorMessageContent content;

    public int getErrorCode() {
        return content != null ? content.getErrorCode() : 0;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
