/*
 * Payload with a single background image link under key "d", read through
 * LiveNewerDiscountMessage.getBackgroundImage.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveNewerDiscountMessageContent extends LiveCommonMessageContent{
    /**
     * 背景图片
     */
    @JsonProperty("d")
    @SerializedName("d")
    public String backgroundImage;
}
