/*
 * Payload of a mining update, carrying area and ore indexes, gift details, a colour type, progress
 * and optional extra-round info. It inherits gameId and roundId from LiveGameMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class LiveGameMiningUpdateMessageContent extends LiveGameMessageContent {
    /** 区域索引 */
    @JsonProperty("a")
    @SerializedName("a")
    public int  area;
    /** 火箭上的大按钮数量 */
    @JsonProperty("b")
    @SerializedName("b")
    public int bigGift;
    /** 矿石索引*/
    @JsonProperty("i")
    @SerializedName("i")
    public int  index;
    /** 送礼数量 */
    @JsonProperty("c")
    @SerializedName("c")
    public int  giftCount;
    /** 送礼图标 */
    @JsonProperty("p")
    @SerializedName("p")
    public String  giftPic;
    /**
     * giftName under "n" sits beside giftPic under "p"; both are kept as received.
     */
    @JsonProperty("n")
    @SerializedName("n")
    public String giftName;
    /** 1红、2黄、3白 */
    @JsonProperty("t")
    @SerializedName("t")
    public int type;
    /** 挖矿凿击边框进度 */
    @JsonProperty("pb")
    @SerializedName("pb")
    public int  progress;
    /**
     * extra is null when "extra_rd" is absent, so readers must check it before use.
     */
    @JsonProperty("extra_rd")
    @SerializedName("extra_rd")
    public ExtraRoundInfo extra;

    /**
     * Extra-round details, with a description under "des" and an image URL under "gi".
     */
    public static class ExtraRoundInfo {
        @JsonProperty("des")
        @SerializedName("des")
        public String description;
        @JsonProperty("gi")
        @SerializedName("gi")
        public String imageUrl;
    }
}
