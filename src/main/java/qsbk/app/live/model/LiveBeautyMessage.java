/*
 * Beauty message holding a filter name and a beauty flag under key m. The four-argument
 * constructor builds the content, and the empty one is for parsers.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * 美颜相关消息
 */
public class LiveBeautyMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveBeautyMessageContent content;

    /**
     * Exposes the beauty content as the common content type that the base message expects.
     */
    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    public LiveBeautyMessage(long sendId, int action, String filterName, boolean beauty) {
        super(sendId, action);
        content = new LiveBeautyMessageContent();
        content.filter = filterName;
        content.beauty = beauty;
    }

    public LiveBeautyMessage() {
    }
}
