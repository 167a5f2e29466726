/*
 * Holds the payload of an outgoing call request, bound by Jackson to one-letter keys. Keys p, i,
 * c, s, a and o carry the same fields as in LiveDialResponseMessageContent, but t holds the call
 * type here while there it holds the duration.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveDialRequestMessageContent extends LiveCommonMessageContent {
    /** 播放状态*/
    @JsonProperty("p")
    public int type;
    /** 通话ID*/
    @JsonProperty("i")
    public long roundId;

    /** 主播ID*/
    @JsonProperty("c")
    public long anchorId;
    /** 主播 来源 origin_id*/
    @JsonProperty("s")
    public long anchorSource;

    /** 用户ID*/
    @JsonProperty("a")
    public long userId;
    /** 用户 来源 origin_id*/
    @JsonProperty("o")
    public long userSource;

    /** 1 视频 2 语音 */
    @JsonProperty("t")
    public long callType;
}
