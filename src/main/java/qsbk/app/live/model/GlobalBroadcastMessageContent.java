/*
 * The broadcast payload, holding a gift id, a gift name and a list of users, all parsed by
 * Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import live.LiveUserInfo;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class GlobalBroadcastMessageContent extends LiveCommonMessageContent {
    @JsonProperty("g")
    public int giftId;
    @JsonProperty("n")
    public String giftName;
    @JsonProperty("r")
    public List<LiveUserInfo> users;
}
