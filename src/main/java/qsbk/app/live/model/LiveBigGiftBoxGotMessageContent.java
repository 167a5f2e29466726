/*
 * Content of an obtained-box message, mapped only with Jackson keys: record id r, box id i, name
 * n, picture p, count c and description d.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

/**
 * big gift
 */
public class LiveBigGiftBoxGotMessageContent extends LiveCommonMessageContent {

    @JsonProperty("r")
    public long id;

    @JsonProperty("i")
    public long boxId;

    @JsonProperty("n")
    public String name;

    @JsonProperty("p")
    public String image;//图片

    @JsonProperty("c")
    public int count;//礼物个数

    @JsonProperty("d")
    public String desc;//描述
}
