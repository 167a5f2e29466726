/*
 * Holds a family member's profile, parsed by Gson. Two members count as the same person when their
 * user id and source match.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 家族成员信息
 */
public class FamilyMemberData implements Serializable {
    @SerializedName("u")
    public long sourceId; // 用户ID
    @SerializedName("p")
    public long platformId; // 用户平台ID
    @SerializedName("s")
    public int source; // 用户来源

    @SerializedName("n")
    public String name; // 用户名字
    @SerializedName("a")
    public String avatar;
    @SerializedName("t")
    public String template; // 用户头像图片模板
    @SerializedName("l")
    public int level; // 用户等级
    @SerializedName("f")
    public int fame; // 用户风采

    /**
     * Only sourceId and source decide equality. Records of the same user that differ in name,
     * level or fame are equal, so they collapse in sets and match in list lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FamilyMemberData that = (FamilyMemberData) o;
        return sourceId == that.sourceId && source == that.source;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the long id, then mixes in source with the usual 31
        // multiplier. It uses the same fields as equals, which keeps the two consistent.
        int result = (int) (sourceId ^ (sourceId >>> 32));
        result = 31 * result + source;
        return result;
    }
}
