/*
 * Live data message whose statistics content comes from key m and is exposed through
 * getLiveMessageContent as the common content type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * 直播数据消息
 */
public class LiveDataMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveDataMessageContent content;

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
