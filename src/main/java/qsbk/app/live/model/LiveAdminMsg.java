/*
 * A message about granting or revoking admin rights, addressed to a target user. The full
 * constructor builds its content from the target's id and source.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveAdminMsg extends LiveMessageBase{
    public LiveAdminMsg() {
    }

    /**
     * Always creates a new content object, so the message never shares state with another message.
     */
    public LiveAdminMsg(long from, int type, long toUserId , long toUserSource) {
        super(from, type);
        this.content =  new LiveAdminMsgContent();
        this.content.toUserId = toUserId;
        this.content.toUserSource = toUserSource;
    }

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveAdminMsgContent content;
}
