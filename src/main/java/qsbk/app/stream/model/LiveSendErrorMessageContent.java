/*
 * Content of a send-error message that adds an integer error code, read from key "e", to the
 * common content fields.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveSendErrorMessageContent extends LiveCommonMessageContent {


    @JsonProperty("e")
    @SerializedName("e")
    public int errCode;

    public int getErrorCode() {
        return errCode;
    }
}
