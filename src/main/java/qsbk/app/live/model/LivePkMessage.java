/*
 * Models a PK message that can be parsed from "m" or built locally through the eight-argument
 * constructor. Getters turn the flat payload into initiator and receiver PkAnchor objects, round
 * and status values, and a per-anchor sequence counter. isInitiator compares the payload's
 * initiator with the signed-in user from UserHelper. Getters read a defined default when no
 * payload exists.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.live.presenter.mic.PkPresenter;
import qsbk.app.stream.model.LiveMessage;

/**
 * PK消息
 */
public class LivePkMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public LivePkMessageContent content;

    public LivePkMessage() {
    }

    /**
     * Passes the signed-in user id and the type to the base constructor. The initiator's room is
     * stored in content.roomId. The round id is copied from the static PkPresenter.sPkRoundId at
     * construction time, so that round must already be set when the message is built.
     */
    public LivePkMessage(int type, int status, long initiatorSourceId, long initiatorSource,
                         long initiatorRoomId, long receiverSourceId, long receiverSource, long receiverRoomId) {
        super(UserHelper.getUserId(), type);
        content = new LivePkMessageContent();
        content.pkStatus = status;
        content.initiatorSourceId = initiatorSourceId;
        content.initiatorSource = initiatorSource;
        content.roomId = initiatorRoomId;
        content.receiverSourceId = receiverSourceId;
        content.receiverSource = receiverSource;
        content.receiverRoom = receiverRoomId;
        content.round_id = PkPresenter.sPkRoundId;
    }

    /**
     * Reads the payload counter stored under "cnt". It is 1 when there is no payload and 0 when
     * the key was absent from the JSON.
     */
    public int getAnchorSeq() {
        return content != null ? content.index : 1;
    }

    /**
     * Changes the payload in place, for example from 1 to 2. It does nothing without a payload, so
     * getAnchorSeq then keeps returning 1.
     */
    public void increaseAnchorSeq() {
        if (content != null) {
            content.index++;
        }
    }

    public String getChannel() {
        return content != null ? content.channel : "";
    }

    /**
     * Always returns a new PkAnchor and never null; without a payload its fields keep their
     * defaults.
     */
    public PkAnchor getInitiator() {
        PkAnchor anchor = new PkAnchor();
        if (content != null) {
            anchor.anchorSource = content.initiatorSource;
            anchor.anchorId = content.initiatorSourceId;
            anchor.name = content.initiatorName;
            anchor.avatar = content.initiatorAvatar;
            anchor.roomId = content.roomId;
            anchor.micId = content.initiatorMicId;
        }
        return anchor;
    }

    public int getPkLeftTime() {
        return content != null ? content.pkLeftTime : 0;
    }

    public int getPkStatus() {
        return content != null ? content.pkStatus : 0;
    }

    /**
     * Sets no name or avatar, because this payload carries none for the receiver.
     */
    public PkAnchor getReceiver() {
        PkAnchor anchor = new PkAnchor();
        if (content != null) {
            anchor.anchorSource = content.receiverSource;
            anchor.anchorId = content.receiverSourceId;
            anchor.roomId = content.receiverRoom;
            anchor.micId = content.receiverMicId;
        }
        return anchor;
    }

    public long getRoundId() {
        return content != null ? content.round_id : 0;
    }

    /**
     * Both the initiator id and its source must equal the signed-in user's id and origin. A
     * missing payload gives false.
     */
    public boolean isInitiator() {
        return content != null
                && content.initiatorSourceId == UserHelper.getUserId()
                && content.initiatorSource == UserHelper.getUserOrigin();
    }

    @Override
    public String toString() {
        return "LivePkMessage{" +
                "content=" + content +
                '}';
    }

    @Override
    public LivePkMessageContent getLiveMessageContent() {
        return content;
    }
}
