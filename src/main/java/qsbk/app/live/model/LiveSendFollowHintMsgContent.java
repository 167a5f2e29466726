/*
 * Payload for the follow-hint message, holding one int flag under key "t" for both Gson and
 * Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveSendFollowHintMsgContent extends LiveMessageContent {
    @SerializedName(value = "t")
    @JsonProperty("t")
    public int type;
}
