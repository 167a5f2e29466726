/*
 * The activity payload: a web URL under key "e" and a show time under key "t".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * 活动Content
 */
public class LiveActivityMessageContent extends LiveCommonMessageContent {
    @JsonProperty("e")
    @SerializedName("e")
    public String webUrl;

    @JsonProperty("t")
    @SerializedName("t")
    public long showTime;
}
