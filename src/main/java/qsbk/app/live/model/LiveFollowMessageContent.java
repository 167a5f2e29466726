/*
 * Content of the follow message, carrying the target user id under JSON key "t".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveFollowMessageContent extends LiveCommonMessageContent {
    @JsonProperty("t")
    @SerializedName("t")
    public long toUserId;
}
