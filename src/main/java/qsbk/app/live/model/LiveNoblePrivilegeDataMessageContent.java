/*
 * Privilege payload with count, description, type, uid and source. Keys are mapped for Jackson
 * only, so Gson would fall back to the field names.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveNoblePrivilegeDataMessageContent extends LiveCommonMessageContent {
    @JsonProperty("c")
    public int count; //数量

    @JsonProperty("d")
    public String desc; //描述

    @JsonProperty("dt")
    public String type; //类型

    /**
     * uid and source are longs, unlike the int count.
     */
    @JsonProperty("e")
    public long uid;

    @JsonProperty("s")
    public long source; //来源
}
