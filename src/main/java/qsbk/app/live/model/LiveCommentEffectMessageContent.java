/*
 * Content wrapping one LiveCommentEffect under key g, which LiveCommentEffectMessage.getEffectUrl
 * reads.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * 评论自定义特效
 */
public class LiveCommentEffectMessageContent extends LiveCommonMessageContent {
    @JsonProperty("g")
    @SerializedName("g")
    public LiveCommentEffect effect;

}
