/*
 * Holds one family anchor's record as parsed by Gson from short JSON keys. It carries the anchor's
 * ids and source, display name, avatar path and template, level, contribution amount, and whether
 * the anchor is currently live.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 家族主播数据
 */
public class FamilyAnchorData implements Serializable {
    @SerializedName("i")
    public long sourceId;
    @SerializedName("p")
    public long platformId;
    @SerializedName("s")
    public int source;
    @SerializedName("fi")
    public long familyId;
    @SerializedName("n")
    public String name;
    @SerializedName("a")
    public String avatar;
    @SerializedName("t")
    public String template;
    @SerializedName("e")
    public int level;
    @SerializedName("c")
    public long contribution;
    @SerializedName("l")
    public boolean isLiving; // 主播是否在开播
}
