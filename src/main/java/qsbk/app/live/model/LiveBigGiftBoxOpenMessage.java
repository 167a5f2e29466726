/*
 * Outgoing request to open a big gift box. It reuses LiveRobRedEnvelopesMsgContent as its content
 * and puts the box id into that content's itemId.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveBigGiftBoxOpenMessage extends LiveMessageBase {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveRobRedEnvelopesMsgContent content;

    /**
     * userId and action go to the base constructor, and id becomes content.itemId.
     */
    public LiveBigGiftBoxOpenMessage(long userId, int action, long id) {
        super(userId, action);
        content = new LiveRobRedEnvelopesMsgContent();
        content.itemId = id;
    }

    public LiveBigGiftBoxOpenMessage() {

    }
}
