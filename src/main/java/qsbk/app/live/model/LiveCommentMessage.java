/*
 * Comment message built either by a parser through the empty constructor or by the four-argument
 * constructor, which fills the text and effect id.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMessageContent;
import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

/**
 * 评论消息
 */
public class LiveCommentMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LiveCommentMessageContent content;

    public LiveCommentMessage() {
    }

    /**
     * The content parameter shadows the field, so this.content is needed to reach it. The text and
     * effect id go into a fresh content object.
     */
    public LiveCommentMessage(long sendId, int action, String content, long effectId) {
        super(sendId, action);
        this.content = new LiveCommentMessageContent();
        this.content.content = content;
        this.content.effectId = effectId;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        return content;
    }

    /**
     * Uses the effect id from the content, and defers to the base class when no content is set.
     */
    @Override
    public long getChatEffectId() {
        return content != null ? content.effectId : super.getChatEffectId();
    }

}
