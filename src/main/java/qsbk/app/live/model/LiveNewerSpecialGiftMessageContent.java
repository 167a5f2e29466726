/*
 * Payload for LiveNewerSpecialGiftMessage: background image under "b", image resource under "r",
 * gift id under "gd" and money under "mn". money is an int that the message divides by 100 to get
 * its float value.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveNewerSpecialGiftMessageContent extends LiveCommonMessageContent{
    /**
     * 背景图片
     */
    @JsonProperty("b")
    @SerializedName("b")
    public String backgroundImage;

    /**
     * 图片资源
     */
    @JsonProperty("r")
    @SerializedName("r")
    public String imageResource;


    /**
     * 礼物id
     */
    @JsonProperty("gd")
    @SerializedName("gd")
    public long giftId;

    /**
     * 礼物价值
     */
    @JsonProperty("mn")
    @SerializedName(value="mn")
    public int money;
}
