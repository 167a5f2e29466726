/*
 * Wraps an incoming call-signalling message whose payload sits under key "m". Getters unwrap the
 * LiveDialResponseMessageContent fields so callers never touch content directly. Every getter
 * except getLiveMessageContent reads content without a check, so they require a parsed payload.
 */
package qsbk.app.ovo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;
import qsbk.app.stream.model.LiveMessage;

public class LiveDialResponseMessage extends LiveMessage {
    @SerializedName(value = "m")
    @JsonProperty(value = "m")
    public LiveDialResponseMessageContent content;

    public int getDialStatus() {
        // Returns the status code from key "p", one of the codes 1 to 16 in
        // LiveDialResponseMessageContent's class comment.
        return content.type;
    }

    public String getAlert() {
        // Returns the payload text stored under key "z".
        return content.content;
    }

    public int getCallType() {
        return content.callType;
    }

    public int getAlertType() {
        return content.alertType;
    }

    public int getHeartBeatStatus() {
        // Returns the call state from key "j": 1 started, 0 ended.
        return content.status;
    }

    public long getUserSourceId() {
        // Returns the caller's id; getUserSource returns the caller's source and getUserSourceName
        // its name.
        return content.userId;
    }

    public String getUserSourceName() {
        return content.userName;
    }

    public long getUserSource() {
        return content.userSource;
    }

    public String getUserSourceAvatar() {
        return content.userAvatar;
    }

    public int getUserVip() {
        return content.userVip;
    }

    public String getAnchorName() {
        return content.anchorName;
    }

    public String getAnchorAvatar() {
        return content.anchorAvatar;
    }

    public long getAnchorId() {
        // Returns the callee's id; getAnchorSource gives its source.
        return content.anchorId;
    }

    public long getAnchorSource() {
        return content.anchorSource;
    }

    public int getAnchorVip() {
        return content.anchorVip;
    }

    public long getRoundId() {
        return content.roundId;
    }

    public String getLivePushUrl() {
        return content.push;
    }

    public int getRetweetUserVideo(){
        // 0 means no relay, 1 relays to the caller, 2 to the callee.
        return content.retweetUserVideo;
    }

    public int getMicUserId(){
        return content.micUserId;
    }

    public int getMicAnchorId(){
        return content.micAnchorId;
    }

    public String getMicChannel(){
        return content.micChannel;
    }

    public String getCloseDesc(){
        return content.closeDesc;
    }

    public long getDuration() {
        // Read from key "t", unlike the request, where "t" is the call type.
        return content.duration;
    }

    public long getCouponCount() {
        return content.couponCount;
    }

    public long getGiftCount() {
        return content.giftCount;
    }

    @Override
    public LiveCommonMessageContent getLiveMessageContent() {
        // Exposes the payload to the base class as common content.
        return content;
    }

    public int getPushTrigger() {
        // 0 relays right after the room is created, 1 after the call ends; pt is the only payload
        // field that also carries a Gson name.
        return content.pushTrigger;
    }
}
