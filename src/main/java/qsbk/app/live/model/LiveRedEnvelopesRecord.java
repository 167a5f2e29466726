/*
 * Records one red-envelope claim: the envelope id, creation time, claimant id, source and user
 * info, and the amount claimed. For Gson, each annotated field accepts either its full name or a
 * short alternate key, such as "createAt" or "ct", and is written out under the full name. id has
 * no annotation, so it uses the key "id".
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import live.LiveUserInfo;

public class LiveRedEnvelopesRecord implements Serializable {
    /**
     * 红包id
     */
    public long id;

    /**
     * 创建时间
     */
    @SerializedName(alternate = {"ct"}, value = "createAt")
    public long createAt;

    /**
     * 领取人
     */
    @SerializedName(alternate = {"ui"}, value = "userId")
    public long userId;

    /**
     * 领取人来源
     */
    @SerializedName(alternate = {"s"}, value = "source")
    public long source;

    /**
     * 领取用户
     */
    @SerializedName(alternate = {"u"}, value = "user")
    public LiveUserInfo user;

    /**
     * 领取金额
     */
    @SerializedName(alternate = {"c"}, value = "coin")
    public long coin;
}
