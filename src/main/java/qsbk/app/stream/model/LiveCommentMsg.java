/*
 * Outgoing comment message: the full constructor builds a fresh LiveCommentMsgContent from the
 * text, effect id and the sender's origin values, and it is serialized under key m.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.core.model.User;

public class LiveCommentMsg extends LiveMessageBase {

    @JsonProperty(value = "m")
    @SerializedName(value = "m")
    public LiveCommentMsgContent content;

    /**
     * No-argument form for deserializers; content stays null until filled.
     */
    public LiveCommentMsg(){}

    public LiveCommentMsg(long sendTime, int immDesType, String comment, User user, long effectId) {
        super(sendTime, immDesType);
        this.content = new LiveCommentMsgContent();
        this.content.content = comment;
        this.content.effectId = effectId;
        // With a null user, origin and originId keep their default of zero.
        if (user != null) {
            this.content.originId = user.getOriginId();
            this.content.origin = user.getOrigin();
        }
    }

}
