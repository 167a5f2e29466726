/*
 * Content payload for mic operations. It extends LiveCommonMessageContent with the acting user's
 * avatar, id, nickname and level, plus the operation code, its description and the channel. Each
 * field sits under a one-letter key that is shared by the Gson and Jackson annotations.
 */
package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveMicMessageContent extends LiveCommonMessageContent {

    @JsonProperty("s")
    @SerializedName("s")
    public long source;

    @JsonProperty("a")
    @SerializedName("a")
    public String avatar;

    /**
     * 用户id
     */
    @JsonProperty("i")
    @SerializedName("i")
    public long sourceId;

    /**
     * 昵称
     */
    @JsonProperty("n")
    @SerializedName("n")
    public String name;

    /**
     * 操作类型
     */
    @JsonProperty("o")
    @SerializedName("o")
    public int operationType;

    /**
     * 操作描述
     */
    @JsonProperty("d")
    @SerializedName("d")
    public String operationDesc;

    /**
     * 等级
     */
    @JsonProperty("l")
    @SerializedName("l")
    public int level;

    /**
     * 通道
     */
    @JsonProperty("c")
    @SerializedName("c")
    public String channel;

    /**
     * This flag comes from key "f" and stays false when the key is absent during deserialization.
     */
    @JsonProperty("f")
    @SerializedName("f")
    public boolean isFromMe;

}
