/*
 * Serializable comment effect: an id under i and a picture URL under r, keyed for both Gson and
 * Jackson.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论特效实体类
 */
public class LiveCommentEffect implements Serializable {

    @JsonProperty("i")
    @SerializedName("i")
    public long id;

    @JsonProperty("r")
    @SerializedName("r")
    public String picUrl;
}
