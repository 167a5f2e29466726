/*
 * Message whose "m" content carries a background image link; getBackgroundImage returns null when
 * content is absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

/**
 * 新人优惠消息
 */
public class LiveNewerDiscountMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveNewerDiscountMessageContent content;

    /**
     * 获取背景图片链接
     */
    public String getBackgroundImage(){return content!=null?content.backgroundImage:null;}


    /**
     * JsonIgnore stops Jackson from writing this getter as a second copy of content. The covariant
     * return type spares callers a cast.
     */
    @Override
    @JsonIgnore
    public LiveNewerDiscountMessageContent getLiveMessageContent() {
        return content;
    }
}
