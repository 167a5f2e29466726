/*
 * Task menu update message; its getters turn the "m" payload into a red-dot state, a countdown,
 * tips and an icon type, and substitute defaults when the payload is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveTaskMenuMessage extends LiveMessage {
    @SerializedName("m")
    @JsonProperty("m")
    public LiveTaskMenuMessageContent content;

    public int getRedDotState() {
        // Falls back to 2, not 0, when there is no payload.
        return content != null ? content.redDotState : 2;
    }

    public long getCountDownTime() {
        // A countdown of zero or less becomes 0, so a value of -30 yields 0.
        return content != null && content.countDownTime > 0 ? content.countDownTime : 0;
    }

    public String getTaskMenuTips(){
        return content != null ? content.taskMenuTips : null;
    }

    public String getIconType() {
        return content != null ? content.iconType : null;
    }

    @Override
    @JsonIgnore
    public LiveTaskMenuMessageContent getLiveMessageContent() {
        return content;
    }
}
