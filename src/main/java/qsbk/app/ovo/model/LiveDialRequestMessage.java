/*
 * Builds an outgoing call-signalling message. The constructor stamps the current user's platform
 * id and a fixed message code into the base class, then fills a new content object with the play
 * state, call id, both parties' ids and sources, and the call type. The no-argument constructor
 * leaves content null.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import account.UserHelper;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveDialRequestMessage extends LiveMessageBase {
    /**
     * Action codes from 1 to 7, with HEART_BEAT kept apart at 999.
     */
    public static final int DIAL = 1;
    public static final int CLOSE = 2;
    public static final int ACCEPT = 3;
    public static final int RECONNECT = 4;
    public static final int ANCHOR_DIAL = 5;
    public static final int USER_ACCEPT = 6;
    public static final int CHARGE_SUCCESS = 7;

    public static final int HEART_BEAT = 999;

    @SerializedName(value = "m")
    @JsonProperty("m")
    public LiveDialRequestMessageContent content;

    public LiveDialRequestMessage() {
    }

    public LiveDialRequestMessage(int playType, long roundId, long anchorId, long anchorSource, long userId, long userSource, int messageType) {
        // The code is passed on unchanged.
        super(UserHelper.getUserPlatformId(), 0x79);//发出来电消息
        this.content = new LiveDialRequestMessageContent();
        this.content.type = playType;
        this.content.roundId = roundId;
        this.content.anchorId = anchorId;
        this.content.anchorSource = anchorSource;
        this.content.userId = userId;
        this.content.userSource = userSource;
        // The int messageType widens into the long callType field.
        this.content.callType = messageType;
    }
}
