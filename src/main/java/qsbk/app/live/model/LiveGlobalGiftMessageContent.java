/*
 * Holds the payload of a gift broadcast: who sent which gift to which anchor, plus the colors,
 * icon and templates used to draw it. Each field is bound to the same short wire key for both
 * Jackson and Gson, so either library reads and writes the same compact form.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * Only adds fields to the shared common content type. Changing a key in one annotation but not its
 * twin would make the two parsers disagree. The message size arrives as one string in
 * heightAndWidth, not as two numbers.
 */
public class LiveGlobalGiftMessageContent extends LiveCommonMessageContent {
    /**
     * 赠送礼物的用户名
     */
    @JsonProperty("s")
    @SerializedName("s")
    public String sendGiftUserName;

    /**
     * 赠送礼物的用户名的颜色
     */
    @JsonProperty("uc")
    @SerializedName("uc")
    public String sendGiftUserNameColor;

    /**
     * 礼物id
     */
    @JsonProperty("i")
    @SerializedName("i")
    public long giftId;

    /**
     * 礼物图标
     */
    @JsonProperty("p")
    @SerializedName("p")
    public String giftIcon;

    /**
     * 礼物名称
     */
    @JsonProperty("g")
    @SerializedName("g")
    public String giftName;

    /**
     * 礼物名称的颜色
     */
    @JsonProperty("ac")
    @SerializedName("ac")
    public String giftNameColor;

    /**
     * 渐变起始背景颜色
     */
    @JsonProperty("sc")
    @SerializedName("sc")
    public String bgGradientStartColor;

    /**
     * 渐变终止背景颜色
     */
    @JsonProperty("ec")
    @SerializedName("ec")
    public String bgGradientEndColor;

    /**
     * 主播名称
     */
    @JsonProperty("a")
    @SerializedName("a")
    public String anchorName;

    /**
     * 礼物消息模板
     */
    @JsonProperty("t")
    @SerializedName("t")
    public String giftTemplate;

    /**
     * 礼物消息宽高
     */
    @JsonProperty("hw")
    @SerializedName("hw")
    public String heightAndWidth;

    /**
     * html模板
     */
    @JsonProperty("h")
    @SerializedName("h")
    public String html;
}
