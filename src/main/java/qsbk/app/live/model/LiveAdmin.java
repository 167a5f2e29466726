/*
 * Holds an administrator's basic profile, parsed by Gson: ids, source, name, avatar, user and
 * anchor levels, and intro.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 管理员基本信息
 */
public class LiveAdmin implements Serializable {
    //用户id
    @SerializedName(value = "s_id")
    public long sourceId;
    /**
     * A separate platform id, read from key "p_id", kept alongside sourceId.
     */
    @SerializedName(value = "p_id")
    public long platformId;
    //用户来源
    @SerializedName(value = "s")
    public long source;
    //用户名
    @SerializedName(value = "n")
    public String name;
    //头像url
    @SerializedName(value = "a")
    public String avatar;
    //用户等级
    @SerializedName(value = "l")
    public int userLevel;
    //主播等级
    @SerializedName(value = "la")
    public int anchorLevel;
    //个人介绍
    @SerializedName(value = "i")
    public String intro;
}
