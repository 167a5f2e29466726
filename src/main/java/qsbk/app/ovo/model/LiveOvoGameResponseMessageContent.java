/*
 * Holds a game reply's type, whether the game may proceed and the question text, bound by Jackson
 * to keys p, o and q.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveOvoGameResponseMessageContent extends LiveCommonMessageContent {

    /** 1 真心话 2 OVO*/
    @JsonProperty("p")
    public int type;

    /** 0 不能进行 1 可以进行*/
    @JsonProperty("o")
    public int enable;

    /** 问题*/
    @JsonProperty("q")
    public String question;
}
