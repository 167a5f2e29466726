/*
 * Outgoing rob request that carries a password and an envelope id in its "m" payload.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

/**
 * 抢红包消息
 */
public class LiveRobRedEnvelopesMsg extends LiveMessageBase {
    @SerializedName(value = "m")
    @JsonProperty(value = "m")
    public LiveRobRedEnvelopesMsgContent content;

    public LiveRobRedEnvelopesMsg() {
    }

    /**
     * Passes time and msgType to the base class, then builds a fresh payload holding pwd and the
     * envelope id.
     */
    public LiveRobRedEnvelopesMsg(long time, int msgType, String pwd, long id) {
        super(time, msgType);
        content = new LiveRobRedEnvelopesMsgContent();
        content.pwd = pwd;
        content.itemId = id;
    }
}
