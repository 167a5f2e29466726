/*
 * Admin message payload: the target user's id under key "t" and source under key "s".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveMessageContent;

/**
 * 管理员操作消息内容(取消/设置管理员)
 */
public class LiveAdminMsgContent extends LiveMessageContent {
    @JsonProperty(value = "t")
    @SerializedName(value = "t")
    public long toUserId;

    @JsonProperty(value = "s")
    @SerializedName(value = "s")
    public long toUserSource;
}
