/*
 * Live statistics content: user, like and gift counts, the gift total and the duration, each a
 * long keyed by one letter for both Gson and Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import qsbk.app.stream.model.LiveCommonMessageContent;

public class LiveDataMessageContent extends LiveCommonMessageContent {
    //用户数
    @JsonProperty("i")
    @SerializedName("i")
    public long userCount;
    //点赞数
    @JsonProperty("v")
    @SerializedName("v")
    public long likeCount;
    //礼物个数
    @JsonProperty("c")
    @SerializedName("c")
    public long giftCount;
    //礼物总额
    @JsonProperty("p")
    @SerializedName("p")
    public long giftTotal;
    //直播时长
    @JsonProperty("d")
    @SerializedName("d")
    public long duration;
}
