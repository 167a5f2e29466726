/*
 * Holds one entry of a gift ranking, mapped for both Jackson and Gson under the same short keys.
 * The getters build full avatar and border URLs by passing a stored template and path to
 * ConfigManager.templateReplace. The class is kept intact under @Keep so the reflection-based
 * parsers can still find its fields.
 */
package qsbk.app.live.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.ConfigManager;

/**
 * 礼物榜分摘
 */
@Keep
public class GiftRankData implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1064771070792860736L;

    /**
     * 昵称
     */
    @JsonProperty("n")
    @SerializedName("n")
    public String nickname;

    /**
     * 平台id
     */
    @JsonProperty("p")
    @SerializedName("p")
    public long platformId;
    /**
     * 来源
     */
    @JsonProperty("s")
    @SerializedName("s")
    public long source;
    /**
     * 用户id
     */
    @JsonProperty("b")
    @SerializedName("b")
    public long originId;
    /**
     * 头像ID
     */
    @JsonProperty("a")
    @SerializedName("a")
    public String avatar;
    /**
     * 头像回调Template
     */
    @JsonProperty("t")
    @SerializedName("t")
    public String avatarTemplate;

    /**
     * A long, so large totals do not overflow an int.
     */
    @JsonProperty("c")
    @SerializedName("c")
    public long couponCount;

    @JsonProperty("l")
    @SerializedName("l")
    public int level;

    @JsonProperty("d")
    @SerializedName("d")
    public String badge;

    @JsonProperty("fl")
    @SerializedName("fl")
    public int familyLevel;

    @JsonProperty("r")
    @SerializedName("r")
    public int rank;

    @JsonProperty("u")
    @SerializedName("u")
    public int upNum;

    @JsonProperty("la")
    @SerializedName("la")
    public int anchorLevel;

    /**
     * Has no annotation, so both parsers map it under its own name "live". If the key is absent,
     * it stays false.
     */
    public boolean live = false;

    /**
     * 分榜条目可点击 还是不能点击 1 为不能点击
     */
    @JsonProperty("nj")
    @SerializedName("nj")
    public int notJump;

    /**
     * 动画边框id
     */
    @JsonProperty("f")
    @SerializedName(value = "avatarBorderPath", alternate = "f")
    public String avatarBorderPath;

    /**
     * 动画边框template
     */
    @JsonProperty("pt")
    @SerializedName(value = "avatarBorderTemplate", alternate = "pt")
    public String avatarBorderTemplate;

    /**
     * 贵族等级
     */
    @JsonProperty("nl")
    @SerializedName("nl")
    public int nobelLevel;

    /**
     * 动画边框地址
     */
    public String getAvatarBorderUrl() {
        // Combines the border template with the border path. For these two fields, Gson reads
        // either the long key or the short alternate and writes the long key, while Jackson uses
        // only the short key.
        return ConfigManager.templateReplace(avatarBorderTemplate, avatarBorderPath);
    }

    /**
     * 获取uid
     */
    public long getUid() {
        // The uid is originId (key "b"), not platformId.
        return originId;
    }

    /**
     * 头像地址
     */
    @Nullable
    public String getAvatarUrl(){
        // Marked @Nullable, so callers must be ready for a null URL.
        return ConfigManager.templateReplace(avatarTemplate, avatar);
    }
}
