/*
 * Wraps a cross-room gift-effect message whose payload under "m" gives the target room, an effect
 * type and the sender's origin fields. getGiftUser merges the base sender with those origin
 * fields.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import live.LiveUserInfo;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveMessage;

/**
 * 跨房赠送礼物特效通知
 */
public class LivePkEffectMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LivePkEffectMessageContent content;

    /**
     * transient, so Gson and Java serialization skip it and it is never filled from the message
     * JSON by Gson.
     */
    public transient String animRes;

    /**
     * Requires content whenever getUser() returns a sender, because the converted User's origin
     * and origin id come from the payload; returns null when there is no sender.
     */
    public User getGiftUser() {
        LiveUserInfo info = getUser();
        if (info != null) {
            User user = info.convertToUser();
            user.originId = content.userOriginId;
            user.origin = content.userOrigin;
            return user;
        }
        return null;
    }

    public long getRoomId() {
        return content != null ? content.roomId : 0;
    }

    public int getType() {
        return content != null ? content.type : 0;
    }

    @Override
    public LivePkEffectMessageContent getLiveMessageContent() {
        return content;
    }
}
