/*
 * Tab appearance settings read from lowercase JSON keys: label, key, position index, and the
 * normal and selected colours and icons, all kept as strings.
 */
package qsbk.app.remix.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabOption implements Serializable {
    @SerializedName("normalcolor")
    public String normalColor;
    @SerializedName("selectedcolor")
    public String selectedColor;
    @SerializedName("icon")
    public String normalIcon;
    @SerializedName("selectedicon")
    public String selectedIcon;
    @SerializedName("name")
    public String name;
    @SerializedName("index")
    public int index;
    @SerializedName("key")
    public String key;
}
