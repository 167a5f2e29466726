/*
 * A system message whose content sits under key "m". Its type comes from that content: 0 means a
 * normal message and 1 means a popup window. When content is missing, the type defaults to 0, so
 * the message counts as normal.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveSystemMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveSystemMessageContent content;

    public LiveSystemMessage() {
    }

    /**
     * Passes the id and message type to the parent and attaches the given content.
     */
    public LiveSystemMessage(long id, int msgType, LiveSystemMessageContent content) {
        super(id, msgType);
        this.content = content;
    }

    /**
     * JsonIgnore stops Jackson from writing this getter out as an extra property next to "m".
     */
    @JsonIgnore
    @Override
    public LiveSystemMessageContent getLiveMessageContent() {
        return content;
    }

    public int getType(){
        return content != null ? content.type : 0;
    }

    public boolean isNormalType(){
        return getType() == 0;
    }

    public boolean isPopupWindowType(){
        return getType() == 1;
    }
}
