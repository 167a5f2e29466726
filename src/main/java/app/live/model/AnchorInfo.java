/*
 * Anchor profile fields as Gson reads them from JSON, each field bound to the key named in its
 * annotation.
 */
package app.live.model;

import com.google.gson.annotations.SerializedName;

public class AnchorInfo {

    @SerializedName(value = "badge")
    public String badge;

    @SerializedName(value = "source_id")
    public long sourceId;

    @SerializedName(value = "fans_num")
    public int fansNum;

    @SerializedName(value = "intro")
    public String intro;

    @SerializedName(value = "level")
    public int level;

    @SerializedName(value = "source")
    public long source;

    @SerializedName(value = "level_anchor")
    public int levelAnchor;

    @SerializedName(value = "family_level")
    public int familyLevel;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "headurl")
    public String headUrl;

    /**
     * Starts true, so it stays true when the isFollwed key is absent, since Gson builds the object
     * through its no-arg constructor.
     */
    @SerializedName(value = "isFollwed")
    public boolean isFollowed = true;
}
