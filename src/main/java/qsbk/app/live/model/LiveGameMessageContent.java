/*
 * Base payload for every game message, adding gameId under "g" and roundId under "r" to
 * LiveCommonMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * 通用游戏消息体（所有游戏均需包含）
 */
public class LiveGameMessageContent extends LiveCommonMessageContent {
    @JsonProperty("g")
    @SerializedName("g")
    public long gameId;

    @JsonProperty("r")
    @SerializedName("r")
    public long roundId;
}
