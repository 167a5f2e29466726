/*
 * Wraps a live-room message whose payload is read from JSON key "m" by either Jackson or Gson. The
 * getters pass the payload's background image, noble level and redirect fields through, and return
 * null, or 0 for the level, when no payload was parsed.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 客户端接收到图片中心礼物消息
 */
public class LivePicDialogMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LivePicDialogMessageContent content;

    public String getBackgroundImage() {
        return content != null ? content.backgroundImage : null;
    }

    public int getNobleLv() {
        return content != null ? content.nobleLv : 0;
    }

    public String getRedirectType() {
        return content != null ? content.redirectType : null;
    }

    public String getRedirectUrl() {
        return content != null ? content.redirectUrl : null;
    }

    @JsonIgnore
    @Override
    public LivePicDialogMessageContent getLiveMessageContent() {
        return content;
    }
}
