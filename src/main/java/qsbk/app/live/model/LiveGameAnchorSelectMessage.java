/*
 * Game message whose position payload lives in subContent under "m" and extends
 * LiveGameDataMessage. getLiveMessageContent returns subContent, and getPos returns the position,
 * or 0 when subContent is null.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameAnchorSelectMessage extends LiveGameDataMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveGameAnchorSelectMessageContent subContent;

    @Override
    @JsonIgnore
    public LiveCommonMessageContent getLiveMessageContent() {
        return subContent;
    }

    public int getPos() {
        return subContent != null ? subContent.position : 0;
    }

}
