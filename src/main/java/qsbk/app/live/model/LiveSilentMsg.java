/*
 * Outgoing silence request whose payload identifies one user by id and by source.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 禁言请求消息
 */
public class LiveSilentMsg extends LiveMessage {
    @SerializedName(value = "m")
    @JsonProperty(value = "m")
    public LiveSilentMsgContent content;

    public LiveSilentMsg() {
    }

    /**
     * fromUserId is stored as toUserId and fromUserSource as toUserSource; in the parameter list
     * the source comes before the id.
     */
    public LiveSilentMsg(long time, int type, long fromUserSource, long fromUserId) {
        super(time, type);
        content = new LiveSilentMsgContent();
        content.toUserId = fromUserId;
        content.toUserSource = fromUserSource;
    }

}
