/*
 * Generic live message that holds a LiveCommonMessageContent under key m and passes the send time
 * and destination type to its LiveMessage base.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveCommonMessage extends LiveMessage {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveCommonMessageContent content;

    public LiveCommonMessage() {
    }

    /**
     * JsonIgnore keeps Jackson from writing this getter as an extra property beside m.
     */
    @JsonIgnore
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Stores the given content as is, without copying, and leaves sendTime and immDesType to the
     * superclass.
     */
    public LiveCommonMessage(long sendTime, int immDesType, LiveCommonMessageContent content) {
        super(sendTime, immDesType);
        this.content = content;
    }


}
