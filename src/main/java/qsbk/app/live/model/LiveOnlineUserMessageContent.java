/*
 * Payload holding the online user list under key "r", read through
 * LiveOnlineUserMessage.getOnlineUsers.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveOnlineUserMessageContent extends LiveCommonMessageContent {

    @JsonProperty("r")
    @SerializedName("r")
    public List<LiveOnlineUser> onlineUsers;

}
