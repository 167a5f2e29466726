/*
 * The family a user belongs to: its id, level and badge, read from short JSON keys.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    @SerializedName("family_id")
    public long familyId;
    @SerializedName("fl")
    public int level;
    @SerializedName("b")
    public String badge;
}
