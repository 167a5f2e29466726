/*
 * Same shape as LiveFollowMessage but built on LiveMessageBase with LiveFollowMsgContent, and
 * without an override that exposes the content through a common getter.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageBase;

public class LiveFollowMsg extends LiveMessageBase {

    @JsonProperty("m")
    @SerializedName(value = "m")
    public LiveFollowMsgContent content;


    public LiveFollowMsg(){}

    public LiveFollowMsg(long userId, int fromId, long toId){
        super(userId, fromId);

        this.content = new LiveFollowMsgContent();
        this.content.toUserId = toId;
    }
}
