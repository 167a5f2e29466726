/*
 * Payload of the task menu message: red-dot state under "r", countdown under "t", tips under "d"
 * and icon type under "p", read through LiveTaskMenuMessage's null-tolerant getters.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveTaskMenuMessageContent extends LiveCommonMessageContent {
    @SerializedName("r")
    @JsonProperty("r")
    public int redDotState;

    @SerializedName("t")
    @JsonProperty("t")
    public long countDownTime;

    @SerializedName("d")
    @JsonProperty("d")
    public String taskMenuTips;

    @SerializedName("p")
    @JsonProperty("p")
    public String iconType;
}
