/*
 * Payload of an unfold message; only Jackson names are given, so Gson falls back to the field
 * names as keys.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveMessageContent;

public class LiveUnfoldRedEnvelopesMessageContent extends LiveMessageContent {
    @JsonProperty("r")
    public long rewardMoney;

    @JsonProperty("i")
    public long id;
}
