/*
 * Message model with its content under JSON key "m". The no-arg constructor leaves content null,
 * and the other builds a message whose content holds only a room id.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 首次充值弹幕
 */
public class LiveFirstChargeMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveFirstChargeMessageContent content;


    public LiveFirstChargeMessage() {

    }

    /**
     * Passes userId and type to the superclass as (userId, type), the reverse of this
     * constructor's parameter order.
     */
    public LiveFirstChargeMessage(int type, long roomId, long userId) {
        super(userId, type);
        content = new LiveFirstChargeMessageContent();
        content.roomId = roomId;
    }
}
