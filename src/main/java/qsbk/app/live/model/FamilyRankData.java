/*
 * Holds one row of the family ranking parsed by Gson. Its identity rests on the family id alone,
 * so ranking rows can be compared and de-duplicated by family.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyRankData implements Serializable {
    @SerializedName("i")
    public long familyId; // 家族Id
    @SerializedName("n")
    public String nickname; // 家族名字
    @SerializedName("c")
    public String crestUrl; // 家族徽章
    @SerializedName("f")
    public long fame;
    @SerializedName("fl")
    public int level; // 家族等级
    @SerializedName("r")
    public int rankIndex; // 家族排名
    @SerializedName("u")
    public int up;
    @SerializedName("b")
    public String badge;
    @SerializedName("t")
    public String avatarTemplate;

    /**
     * Rows with the same familyId are equal even if their rank, fame or name differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FamilyRankData that = (FamilyRankData) o;
        return familyId == that.familyId;
    }

    @Override
    public int hashCode() {
        // XOR of the id's upper and lower halves. For example, familyId 5 gives hash 5.
        return (int) (familyId ^ (familyId >>> 32));
    }
}
