/*
 * Outgoing message that says whether a follow hint should be sent, carried as an int in its
 * payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

/**
 * 是否需要发送关注提示消息
 */
public class LiveSendFollowHintMsg extends LiveMessageBase {
    @SerializedName(value = "m")
    @JsonProperty("m")
    public LiveSendFollowHintMsgContent content;

    public LiveSendFollowHintMsg() {
    }

    /**
     * isNeed is stored unchanged as the payload's type field, which is serialized under key "t".
     */
    public LiveSendFollowHintMsg(long time, int msgType, int isNeed) {
        super(time, msgType);
        content = new LiveSendFollowHintMsgContent();
        content.type = isNeed;
    }
}
