/*
 * Follow message built on LiveMessage whose content, under JSON key "m", holds a target user id.
 * getLiveMessageContent returns that content so common code can read it through the base content
 * type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveFollowMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveFollowMessageContent content;


    public LiveFollowMessage() {

    }

    /**
     * fromId goes to the superclass as its second argument, and toId is stored in freshly created
     * content.
     */
    public LiveFollowMessage(long userId, int fromId, long toId) {
        super(userId, fromId);

        this.content = new LiveFollowMessageContent();
        this.content.toUserId = toId;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
