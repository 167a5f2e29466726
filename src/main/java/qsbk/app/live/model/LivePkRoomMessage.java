/*
 * Wraps a PK room-state message whose payload under "m" carries both anchors' stats, ranks,
 * coupons, blood and fog timers, and the result. Role checks compare a given User's origin id and
 * origin with the initiator or receiver pair. isPkWin and getPkCoupon use that check to pick a
 * side. Getters return 0, -1 or "" when data is missing, and an empty PkAnchor when the payload is
 * absent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.core.model.User;
import qsbk.app.stream.model.LiveMessage;

/**
 * PK房间信息
 */
public class LivePkRoomMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LivePkRoomMessageContent content;

    // 是否发送者
    public boolean isInitiator(User user) {
        // Both pairs must match, and a null user or a missing payload gives false.
        return content != null
                && user != null
                && content.initiatorSourceId == user.getOriginId()
                && content.initiatorSource == user.getOrigin();
    }

    /**
     * 主播PK胜利
     */
    public boolean isPkWin(User user) {
        // Any user who is not the initiator, including a null user, is judged on the receiver
        // side. With pkResult 2, for example, an initiator gets false and everyone else gets true.
        if (isInitiator(user)) {
            // 发送者
            return getPkResult() == 1;
        } else {
            return getPkResult() == 2;
        }
    }

    // 接收者本人
    public boolean isReceiver(User user) {
        return content != null
                && user != null
                && content.receiverSourceId == user.getOriginId()
                && content.receiverSource == user.getOrigin();
    }

    public String getChannel() {
        return content != null ? content.channel : "";
    }

    public PkAnchor getInitiator() {
        PkAnchor anchor = new PkAnchor();
        if (content != null) {
            anchor.anchorSource = content.initiatorSource;
            anchor.anchorId = content.initiatorSourceId;
            anchor.name = content.initiatorName;
            anchor.avatar = content.initiatorAvatar;
            anchor.roomId = content.roomId;
            anchor.winTime = content.initiatorWinTime;
            anchor.micId = content.initiatorMicId;
            anchor.point = content.initiatorPoint;
            anchor.visitor = content.initiatorVisitor;
            anchor.giftRanks = content.initiatorRanks;
        }
        return anchor;
    }

    /**
     * Returns -1 rather than 0 without a payload, so callers can tell "no data" apart from a
     * parsed 0.
     */
    public int getInitiatorBloodTime() {
        return content != null ? content.initiatorCt : -1;
    }

    public int getInitiatorCoupon() {
        return content != null ? content.initiatorCoupon : 0;
    }

    /**
     * Reads the fog block's "ss" seconds. It gives -1 when either the payload or the fog block is
     * missing.
     */
    public int getInitiatorFogDisableTime() {
        return content != null && content.initiatorFogTime != null ? content.initiatorFogTime.snoopSec : -1;
    }

    /**
     * Reads the fog block's "ms" seconds, with the same -1 rule as the disable time.
     */
    public int getInitiatorFogTime() {
        return content != null && content.initiatorFogTime != null ? content.initiatorFogTime.blindSec : -1;
    }

    public long getMvpSource() {
        return content != null ? content.pkMvpSource : 0;
    }

    public long getMvpUid() {
        return content != null ? content.pkMvpUid : 0;
    }

    /**
     * Falls back to the receiver's coupon for every user who is not the initiator, so a null user
     * also gets the receiver value.
     */
    public int getPkCoupon(User user) {
        if (isInitiator(user)) {
            return getInitiatorCoupon();
        } else {
            return getReceiverCoupon();
        }
    }

    public int getPkLeftTime() {
        return content != null ? content.pkLeftTime : 0;
    }

    public int getPkRankRefreshType() {
        return content != null ? content.refreshType : 0;
    }

    /**
     * Changes only the parsed payload, and does nothing when there is none.
     */
    public void setPkRankRefreshType(int refreshType) {
        if (content != null) {
            content.refreshType = refreshType;
        }
    }

    // 成绩结果(1:发送者胜利 2:接收者胜利）
    public int getPkResult() {
        return content != null ? content.pkResult : 0;
    }

    public int getPkStatus() {
        return content != null ? content.pkStatus : 0;
    }

    /**
     * Mirrors getInitiator field by field, but reads the receiver side of the payload.
     */
    public PkAnchor getReceiver() {
        PkAnchor anchor = new PkAnchor();
        if (content != null) {
            anchor.anchorSource = content.receiverSource;
            anchor.anchorId = content.receiverSourceId;
            anchor.name = content.receiverName;
            anchor.avatar = content.receiverAvatar;
            anchor.roomId = content.receiverRoom;
            anchor.winTime = content.receiverWinTime;
            anchor.micId = content.receiverMicId;
            anchor.point = content.receiverPoint;
            anchor.visitor = content.receiverVisitor;
            anchor.giftRanks = content.receiverRanks;
        }
        return anchor;
    }

    public int getReceiverBloodTime() {
        return content != null ? content.receiverCt : -1;
    }

    public int getReceiverCoupon() {
        return content != null ? content.receiverCoupon : 0;
    }

    public int getReceiverFogDisableTime() {
        return content != null && content.receiverFogTime != null ? content.receiverFogTime.snoopSec : -1;
    }

    public int getReceiverFogTime() {
        return content != null && content.receiverFogTime != null ? content.receiverFogTime.blindSec : -1;
    }

    public long getRoundId() {
        return content != null ? content.roundId : 0;
    }

    @Override
    public LivePkRoomMessageContent getLiveMessageContent() {
        return content;
    }
}
