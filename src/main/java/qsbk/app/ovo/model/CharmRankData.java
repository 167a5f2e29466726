/*
 * Holds one entry of a charm ranking, bound from short JSON keys by both Gson and Jackson. Avatar
 * and border URLs are not stored but built on demand from a template plus a path through
 * ConfigManager.templateReplace. For the border fields Gson also accepts the long names, while
 * Jackson reads only the short keys.
 */
package qsbk.app.ovo.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.ConfigManager;

/**
 * Kept from shrinking so reflection-based JSON binding and Serializable can still find the fields.
 */
@Keep
public class CharmRankData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized forms
     * fail to load.
     */
    private static final long serialVersionUID = 1064771070792860736L;

    /** 用户头像 */
    @SerializedName(value = "a")
    @JsonProperty("a")
    public String avatar;
    /** 头像模板 */
    @SerializedName(value = "t")
    @JsonProperty("t")
    public String avatarTemplate;
    /** 头像边框路径 */
    @SerializedName(value = "avatarBorderPath", alternate = "f")
    @JsonProperty("f")
    public String avatarBorderPath;
    /** 头像边框模板 */
    @SerializedName(value = "avatarBorderTemplate", alternate = "pt")
    @JsonProperty("pt")
    public String avatarBorderTemplate;
    /** 用户姓名 */
    @SerializedName(value = "n")
    @JsonProperty("n")
    public String nickname;
    /** 用户的平台ID */
    @SerializedName(value = "p")
    @JsonProperty("p")
    public long platformId;
    /** 主播身份等级 */
    @SerializedName(value = "la")
    @JsonProperty("la")
    public int anchorLevel;
    /** 家族等级 */
    @SerializedName(value = "fl")
    @JsonProperty("fl")
    public int familyLevel;
    /**
     * Bound to key "nl" under both libraries.
     */
    @SerializedName(value = "nl")
    @JsonProperty("nl")
    public int nobelLevel;
    /** 用户等级 */
    @SerializedName(value = "l")
    @JsonProperty("l")
    public int level;
    /** 来源 */
    @SerializedName(value = "s")
    @JsonProperty("s")
    public long source;
    /** 徽章 */
    @SerializedName(value = "d")
    @JsonProperty("d")
    public String badge;
    /**
     * Bound to key "u" under both libraries.
     */
    @SerializedName(value = "u")
    @JsonProperty("u")
    public int upNum;
    /** 不跳转 */
    @SerializedName(value = "nj")
    @JsonProperty("nj")
    public int notJump;
    /** 用户账号ID */
    @SerializedName(value = "b")
    @JsonProperty("b")
    public long originId;
    /** 用户 魅力值 相关 */
    @SerializedName(value = "c")
    @JsonProperty("c")
    public long couponCount;
    /** 排名 */
    @SerializedName(value = "r")
    @JsonProperty("r")
    public int rank;

    /** 是否在直播 */
    public boolean live;

    /**
     * Built from avatarBorderTemplate and avatarBorderPath, the two fields Gson can also read
     * under their long names.
     */
    public String getAvatarBorderUrl() {
        return ConfigManager.templateReplace(avatarBorderTemplate, avatarBorderPath);
    }

    @Nullable
    public String getAvatarUrl() {
        // Built from avatarTemplate and avatar; the result may be null.
        return ConfigManager.templateReplace(avatarTemplate, avatar);
    }

    public long getUid() {
        // Returns the account id (originId), not platformId.
        return originId;
    }
}
