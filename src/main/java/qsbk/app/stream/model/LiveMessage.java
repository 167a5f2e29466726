package qsbk.app.stream.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import live.LiveUserInfo;
import qsbk.app.core.model.User;

/**
 * A message received in a live room. The sender (name, avatar, level) is read from the content's
 * user; room counters travel on every message and are 0 when the server leaves them out.
 */
public class LiveMessage extends LiveMessageBase {

    /** Local types, never sent by the server: connection state lines and the anchor-away notice. */
    public static final int TYPE_CONNECT = -1;
    public static final int TYPE_ANCHOR_SUSPEND = -2;

    @SerializedName("r")
    @JsonProperty("r")
    public LiveRedirect redirect;

    /** Positive for the server's ack of a sent message. */
    @SerializedName("sq")
    @JsonProperty("sq")
    public long seqId;

    @SerializedName("c")
    @JsonProperty("c")
    public long onlineUserCount;

    @SerializedName("g")
    @JsonProperty("g")
    public long receivedGiftCount;

    @SerializedName("w")
    @JsonProperty("w")
    public long receivedGiftWeekCount;

    public LiveMessage() {
    }

    public LiveMessage(long userId, int msgType) {
        super(userId, msgType);
    }

    @JsonIgnore
    public LiveCommonMessageContent getLiveMessageContent() {
        return null;
    }

    /** The sender as carried in the content, or null. */
    @JsonIgnore
    public LiveUserInfo getUser() {
        LiveCommonMessageContent content = getLiveMessageContent();
        return content != null ? content.liveUser : null;
    }

    /** Sets the sender on the content; does nothing for a message without content. */
    public void setUser(LiveUserInfo user) {
        LiveCommonMessageContent content = getLiveMessageContent();
        if (content != null) content.liveUser = user;
    }

    /** The sender as a User, with the message's own user id and origin. */
    @JsonIgnore
    public User getConvertedUser() {
        LiveUserInfo info = getUser();
        User user = info != null ? info.convertToUser() : new User();
        user.originId = userId;
        user.origin = origin;
        return user;
    }

    @JsonIgnore
    public String getContent() {
        LiveCommonMessageContent content = getLiveMessageContent();
        return content != null ? content.msg : null;
    }

    @JsonIgnore
    public long getUserId() {
        return userId;
    }

    @JsonIgnore
    public long getOrigin() {
        return origin;
    }

    @JsonIgnore
    public String getUserName() {
        LiveUserInfo user = getUser();
        return user != null ? user.name : null;
    }

    @JsonIgnore
    public String getUserAvatar() {
        LiveUserInfo user = getUser();
        return user != null ? user.avatar : null;
    }

    @JsonIgnore
    public String getUserAvatarTemplate() {
        LiveUserInfo user = getUser();
        return user != null ? user.template : null;
    }

    public void setUserAvatar(String avatar) {
        LiveUserInfo user = getUser();
        if (user != null) user.avatar = avatar;
    }

    /** The sender's family badge. */
    @JsonIgnore
    public String getMessageBadge() {
        LiveUserInfo user = getUser();
        return user != null ? user.badge : null;
    }

    @JsonIgnore
    public int getUserAdmin() {
        LiveUserInfo user = getUser();
        return user != null ? user.isManager : 0;
    }

    @JsonIgnore
    public boolean isMysteryMan() {
        LiveUserInfo user = getUser();
        return user != null && user.isMysteryMan();
    }

    @JsonIgnore
    public int getUserLevel() {
        LiveUserInfo user = getUser();
        return user != null ? user.level : 0;
    }

    @JsonIgnore
    public long getNobleLevel() {
        LiveUserInfo user = getUser();
        return user != null ? user.nobleLevel : 0;
    }

    @JsonIgnore
    public long getChatEffectId() {
        return 0;
    }

    @JsonIgnore
    public long getSeqId() {
        return seqId;
    }

    @JsonIgnore
    public long getOnlineUserCount() {
        return onlineUserCount;
    }

    @JsonIgnore
    public long getReceivedGiftCount() {
        return receivedGiftCount;
    }

    @JsonIgnore
    public long getReceivedGiftWeekCount() {
        return receivedGiftWeekCount;
    }

    @JsonIgnore
    public boolean isGiftMessage() {
        return false;
    }

    @JsonIgnore
    public boolean isCommentMessage() {
        return msgType == 1;
    }

    /** A comment replayed from the room's history on entry. */
    @JsonIgnore
    public boolean isHistoryCommentMessage() {
        return msgType == 104;
    }

    @JsonIgnore
    public boolean isLoveMessage() {
        return msgType == 3;
    }

    @JsonIgnore
    public boolean isEnterMessage() {
        return msgType == 4 || msgType == 144;
    }

    @JsonIgnore
    public boolean isSystemMessage() {
        return msgType == 13 || msgType == 55;
    }

    @JsonIgnore
    public boolean isColorTextMessage() {
        return msgType == 888;
    }

    @JsonIgnore
    public boolean isRemindMessage() {
        return msgType == 105;
    }

    /** A follow guide; clicking it sends a follow hint. */
    @JsonIgnore
    public boolean isGuideMessage() {
        return msgType == 133;
    }

    /** A local line about the chat room connection state. */
    @JsonIgnore
    public boolean isConnectMessage() {
        return msgType == TYPE_CONNECT;
    }
}
