/*
 * Message for a big gift box that was obtained. It exposes the name, image and description of its
 * content.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * big gift
 */
public class LiveBigGiftBoxGotMessage extends LiveMessage {

    @SerializedName("m")
    @JsonProperty("m")
    public LiveBigGiftBoxGotMessageContent content;

    /**
     * Each of these getters returns an empty string when content is missing, but passes a null
     * field through unchanged.
     */
    public String getName() {
        return content != null ? content.name : "";
    }


    public String getImage() {
        return content != null ? content.image : "";
    }

    public String getDesc() {
        return content != null ? content.desc : "";
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }
}
