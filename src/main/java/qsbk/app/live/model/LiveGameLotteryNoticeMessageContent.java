/*
 * Payload of a notice, with a redirect type and a redirect URL under keys "rt" and "ru".
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveGameLotteryNoticeMessageContent extends LiveCommonMessageContent{
    // 1:预览页；2:抽奖转盘页
    @JsonProperty("rt")
    @SerializedName("rt")
    public int redirectType;

    /**
     * The URL is stored exactly as received; nothing here checks it against redirectType.
     */
    @JsonProperty("ru")
    @SerializedName("ru")
    public String redirectUrl;
}
