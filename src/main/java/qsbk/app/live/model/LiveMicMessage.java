/*
 * A mic connection message that is either parsed from "m" or built locally by the constructor
 * taking the operation, channel and source ids. Getters fall back to 0, null or false without
 * content. getMicUser turns the content's source fields, name, avatar and level into a User.
 */
package qsbk.app.live.model;

import qsbk.app.core.model.User;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessage;

public class LiveMicMessage extends LiveMessage {

    @JsonProperty("m")
    @SerializedName("m")
    public qsbk.app.stream.model.LiveMicMessageContent content;

    public LiveMicMessage() {
    }

    /**
     * Builds an outgoing message: userId and type go to LiveMessage, and the rest go into a fresh
     * content object. isFromMe, name, avatar and level are not set here.
     */
    public LiveMicMessage(long userId, int type, int operation, String channel, long source, long sourceId) {
        super(userId, type);
        content = new qsbk.app.stream.model.LiveMicMessageContent();
        content.operationType = operation;
        content.channel = channel;
        content.source = source;
        content.sourceId = sourceId;
    }

    @JsonIgnore
    @Override
    public qsbk.app.stream.model.LiveMicMessageContent getLiveMessageContent() {
        return content;
    }

    @JsonIgnore
    public int getOperation() {
        return content != null ? content.operationType : 0;
    }

    @JsonIgnore
    public String getChannel() {
        return content != null ? content.channel : null;
    }

    @JsonIgnore
    public long getSource() {
        return content != null ? content.source : 0;
    }

    @JsonIgnore
    public long getSourceId() {
        return content != null ? content.sourceId : 0;
    }

    @JsonIgnore
    public boolean isMicMsgFromMe() {
        return content != null && content.isFromMe;
    }

    /** The user on (or asking for) the mic, or null without content. */
    @JsonIgnore
    public User getMicUser() {
        if (content == null) return null;
        // A new User is built on each call, so changes to it do not reach the message. source
        // becomes origin and sourceId becomes originId.
        User user = new User();
        user.origin = content.source;
        user.originId = content.sourceId;
        user.name = content.name;
        user.headUrl = content.avatar;
        user.level = content.level;
        return user;
    }
}
