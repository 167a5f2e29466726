/*
 * Holds the PK room payload as two mirrored sets of anchor fields, "i"-prefixed for the initiator
 * and "r"-prefixed for the receiver, plus shared channel, status, round, remaining time, result,
 * MVP and refresh fields. Each field is read by both Jackson and Gson. LivePkRoomMessage turns
 * each set into a PkAnchor and falls back to defaults when data is missing.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LivePkRoomMessageContent extends LiveCommonMessageContent {
    @JsonProperty("ii")
    @SerializedName("ii")
    public long initiatorSourceId;
    @JsonProperty("is")
    @SerializedName("is")
    public long initiatorSource;
    /**
     * The initiator's room, under key "ir". The receiver's counterpart is receiverRoom.
     */
    @JsonProperty("ir")
    @SerializedName("ir")
    public long roomId;
    @JsonProperty("im")
    @SerializedName("im")
    public int initiatorMicId;
    @JsonProperty("in")
    @SerializedName("in")
    public String initiatorName;
    @JsonProperty("ia")
    @SerializedName("ia")
    public String initiatorAvatar;
    @JsonProperty("iw")
    @SerializedName("iw")
    public long initiatorWinTime;
    @JsonProperty("ip")
    @SerializedName("ip")
    public long initiatorPoint;
    @JsonProperty("iv")
    @SerializedName("iv")
    public long initiatorVisitor;
    /**
     * Copied as is into PkAnchor.giftRanks, and null when the key is absent.
     */
    @JsonProperty("il")
    @SerializedName("il")
    public List<LiveOnlineUser> initiatorRanks;
    /**
     * Returned by getInitiatorBloodTime, which uses -1 only when the whole payload is missing.
     */
    @JsonProperty("ict")
    @SerializedName("ict")
    public int initiatorCt;
    @JsonProperty("icp")
    @SerializedName("icp")
    public int initiatorCoupon;
    /**
     * Nested object under "ift". It stays null when absent, and the fog getters then return -1.
     */
    @JsonProperty("ift")
    @SerializedName("ift")
    public FogTime initiatorFogTime;

    @JsonProperty("c")
    @SerializedName("c")
    public String channel;

    @JsonProperty("ri")
    @SerializedName("ri")
    public long receiverSourceId;
    @JsonProperty("rs")
    @SerializedName("rs")
    public long receiverSource;
    @JsonProperty("rr")
    @SerializedName("rr")
    public long receiverRoom;
    @JsonProperty("rm")
    @SerializedName("rm")
    public int receiverMicId;
    @JsonProperty("rn")
    @SerializedName("rn")
    public String receiverName;
    @JsonProperty("ra")
    @SerializedName("ra")
    public String receiverAvatar;
    @JsonProperty("rw")
    @SerializedName("rw")
    public long receiverWinTime;
    @JsonProperty("rp")
    @SerializedName("rp")
    public long receiverPoint;
    @JsonProperty("rv")
    @SerializedName("rv")
    public long receiverVisitor;
    /**
     * Copied as is into the receiver PkAnchor's giftRanks.
     */
    @JsonProperty("rl")
    @SerializedName("rl")
    public List<LiveOnlineUser> receiverRanks;
    @JsonProperty("rct")
    @SerializedName("rct")
    public int receiverCt;
    @JsonProperty("rcp")
    @SerializedName("rcp")
    public int receiverCoupon;
    @JsonProperty("rft")
    @SerializedName("rft")
    public FogTime receiverFogTime;

    @JsonProperty("ps")
    @SerializedName("ps")
    public int pkStatus;
    @JsonProperty("r")
    @SerializedName("r")
    public long roundId;
    @JsonProperty("pl")
    @SerializedName("pl")
    public int pkLeftTime;
    @JsonProperty("pr")
    @SerializedName("pr")
    public int pkResult;// 成绩结果(1:发送者胜利 2:接收者胜利）
    /**
     * The MVP pair is read through getMvpUid and getMvpSource, each 0 without a payload.
     */
    @JsonProperty("vu")
    @SerializedName("vu")
    public long pkMvpUid;
    @JsonProperty("vs")
    @SerializedName("vs")
    public long pkMvpSource;
    /**
     * The only field here that LivePkRoomMessage also writes, through setPkRankRefreshType.
     */
    @JsonProperty("ty")
    @SerializedName("ty")
    public int refreshType;

    /**
     * Pairs two second counts: "ms" is read as the fog time and "ss" as the fog-disable time. It
     * is Serializable so the payload that holds it can be serialized with it.
     */
    public static class FogTime implements Serializable {
        @JsonProperty("ms")
        @SerializedName("ms")
        public int blindSec;
        @JsonProperty("ss")
        @SerializedName("ss")
        public int snoopSec;
    }
}
