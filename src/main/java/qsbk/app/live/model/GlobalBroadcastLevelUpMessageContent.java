/*
 * The level-up broadcast payload. It adds the user's source, user id and new level to the common
 * message fields.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class GlobalBroadcastLevelUpMessageContent extends LiveCommonMessageContent {
    // 用户source
    @JsonProperty("o")
    public int source;

    // 用户Id
    @JsonProperty("i")
    public long uid;

    // 等级
    @JsonProperty("v")
    public int level;

}
