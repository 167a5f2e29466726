/*
 * Barrage content that adds a type and a background map string. type carries only a Jackson key t,
 * so Gson reads it under the field name type.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommentMessageContent;

/**
 * 弹幕消息信息
 */
public class LiveBarrageMessageContent extends LiveCommentMessageContent {

    @JsonProperty("t")
    public String type;

    @JsonProperty("b")
    @SerializedName("b")
    public String barrageBgMapData;

}
