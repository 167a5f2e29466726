/*
 * Game bet result payload extending LiveGameMessageContent. It holds balance, game user id and
 * origin, win amount, result code, running total, package coin, step and result count under short
 * JSON keys. The fields have no initializers, so any key missing from the JSON leaves its field at
 * Java's zero.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGameBetMessageContent extends LiveGameMessageContent {

    /**
     * 余额
     */
    @JsonProperty("c")
    @SerializedName("c")
    public long balance;

    /**
     * 游戏用户id
     */
    @JsonProperty("i")
    @SerializedName("i")
    public long gameUserId;

    @JsonProperty("o")
    @SerializedName("o")
    public long gameUserOrigin;

    /**
     * 本轮赢取的数额
     */
    @JsonProperty("p")
    @SerializedName("p")
    public long winNum;

    @JsonProperty("s")
    @SerializedName("s")
    public int result;

    /**
     * 累积数额
     */
    @JsonProperty("t")
    @SerializedName("t")
    public long total;

    @JsonProperty("pc")
    @SerializedName("pc")
    public long packageCoin;

    @JsonProperty("st")
    @SerializedName("st")
    public int step;

    @JsonProperty("rc")
    @SerializedName("rc")
    public int resultCount;
}
