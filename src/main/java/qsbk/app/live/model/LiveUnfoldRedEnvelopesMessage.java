/*
 * Unfold-envelope message that is built locally with an envelope id and read back for its reward
 * amount.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveUnfoldRedEnvelopesMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveUnfoldRedEnvelopesMessageContent content;

    public long getRewardMoney() {
        return content != null ? content.rewardMoney : 0;
    }

    public LiveUnfoldRedEnvelopesMessage(){}

    /**
     * The message type is fixed at 116 whatever the caller wants; only id is set, so rewardMoney
     * stays 0.
     */
    public LiveUnfoldRedEnvelopesMessage(long time, long id) {
        super(time, 116);
        content = new LiveUnfoldRedEnvelopesMessageContent();
        content.id = id;
    }
}
