/*
 * Message listing the users currently online in a room, with its content under "m".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.stream.model.LiveMessage;

public class LiveOnlineUserMessage extends LiveMessage {
    @JsonProperty("m")
    @SerializedName("m")
    public LiveOnlineUserMessageContent content;

    @JsonIgnore
    public List<LiveOnlineUser> getOnlineUsers(){
        // Returns null, not an empty list, when content is missing. Callers must check before
        // iterating, and content that is present may still hold a null list.
        return content!=null?content.onlineUsers:null;
    }

    @Override
    public LiveOnlineUserMessageContent getLiveMessageContent() {
        return content;
    }
}
