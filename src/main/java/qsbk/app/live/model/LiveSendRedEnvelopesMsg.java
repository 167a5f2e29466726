/*
 * Outgoing send-envelope message, built from a RedEnvelopeItem and a password.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

import app.page.RedEnvelopeItem;

/**
 * 发送红包消息
 */
public class LiveSendRedEnvelopesMsg extends LiveMessageBase {

    @SerializedName(value = "m")
    @JsonProperty(value = "m")
    public LiveSendRedEnvelopesMsgContent content;

    public LiveSendRedEnvelopesMsg() {
    }

    /**
     * item must not be null because its fields are read directly; its id, coin and size are copied
     * into a new payload here, so later changes to item are not reflected.
     */
    public LiveSendRedEnvelopesMsg(long time, int msgType, String pwd, RedEnvelopeItem item) {
        super(time, msgType);
        content = new LiveSendRedEnvelopesMsgContent();
        content.pwd = pwd;
        content.itemId = item.id;
        content.coin = item.coin;
        content.size = item.size;
    }
}
