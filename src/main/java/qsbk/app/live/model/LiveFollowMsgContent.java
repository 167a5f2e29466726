/*
 * Holds a target user id under JSON key "t", built on LiveMessageContent rather than
 * LiveCommonMessageContent.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveFollowMsgContent extends LiveMessageContent{

    @JsonProperty("t")
    @SerializedName(value = "t")
    public long toUserId;
}
