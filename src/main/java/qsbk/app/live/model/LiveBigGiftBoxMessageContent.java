/*
 * Blind box content: the list of boxes, read by Jackson from key bi.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import qsbk.app.stream.model.LiveMessageContent;

/**
 * 大礼物盲盒消息
 */
public class LiveBigGiftBoxMessageContent extends LiveMessageContent {
    @JsonProperty("bi")
    public List<LiveBigGiftBox> items;
}
