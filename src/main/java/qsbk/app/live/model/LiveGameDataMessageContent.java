/*
 * Payload of a game round's state, covering bet counts, timing, round result, card counters and
 * best-bet results. It extends LiveGameMessageContent, so gameId and roundId travel with it under
 * keys "g" and "r".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * None of the keys here clash with the parent's "g" and "r", and any new field must avoid them
 * too.
 */
public class LiveGameDataMessageContent extends LiveGameMessageContent {

    /** 下注人数 */
    @JsonProperty("cp")
    @SerializedName("cp")
    public long betNum;

    /** 下注总金额 */
    @JsonProperty("c")
    @SerializedName("c")
    public long coin;

    /**
     * leftSec and duration are separate keys ("ls" and "d"), so a consumer must choose which one
     * drives its timer.
     */
    @JsonProperty("ls")
    @SerializedName("ls")
    public long leftSec;

    /**
     * The shown code defines no codes for roomStatus, so the raw int is passed through unchanged.
     */
    @JsonProperty("s")
    @SerializedName("s")
    public int roomStatus;

    @JsonProperty("st")
    @SerializedName("st")
    public int step;               // 1 begin 2 bet success 3 result

    @JsonProperty("p")
    @SerializedName("p")
    public List<GameRole>       gameRoles;          // 游戏选项

    @JsonProperty("d")
    @SerializedName("d")
    public long duration;          // 倒计时
    @JsonProperty("w")
    @SerializedName("w")
    public long winnerId;          // 获胜者 id
    @JsonProperty("ds")
    @SerializedName("ds")
    public String resultContent;   // 本轮结果（文案）
    /**
     * selectedIndex is an int index; nothing here checks it against the size of gameRoles.
     */
    @JsonProperty("i")
    @SerializedName("i")
    public int selectedIndex;      // 本轮结果（选中下标）

    @JsonProperty("sw")
    @SerializedName("sw")
    public int gameResult;         // 本轮结果 0 平局 1 输了 2赢了


    @JsonProperty("pc")
    @SerializedName("pc")
    public long packageCoin;       // 下注成功才返回 红包

    @JsonProperty("v")
    @SerializedName("v")
    public int voteStatus;         // 本轮结果 0 平局 1 胜利 2失败 -1

    @JsonProperty("mn")
    @SerializedName("mn")
    public int resultMoney;        // 收益  -1

    @JsonProperty("cs")
    @SerializedName("cs")
    public long cardShowAfterSec;  // 数字卡在N秒后显示


    @JsonProperty("cr")
    @SerializedName("cr")
    public long cardLeftCount;     // 剩余数字卡数量

    /**
     * newResultContent comes under its own key "nd" alongside resultContent "ds", so both may
     * arrive in one message.
     */
    @JsonProperty("nd")
    @SerializedName("nd")
    public String newResultContent;

    /**
     * Holds BestBetResult entries as received; it is null when "t" is absent.
     */
    @JsonProperty("t")
    @SerializedName("t")
    public List<BestBetResult> bestBetResults;
}
