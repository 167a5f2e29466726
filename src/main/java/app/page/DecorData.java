/*
 * Gson fills the fields from the JSON keys named in SerializedName, and Serializable lets a
 * decoration travel in a Bundle or Intent.
 */
package app.page;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A live room decoration: images (filled into imageTemplate) and colours. */
public class DecorData implements Serializable {
    @SerializedName("template")
    public String imageTemplate;
    @SerializedName("avatar_bg")
    public String avatarBg;
    /**
     * Holds the JSON big_bg value, despite the field's spelling.
     */
    @SerializedName("big_bg")
    public String bigGg;
    @SerializedName("avatar_fg")
    public String avatarFg;
    @SerializedName("name_color")
    public String nameColor;
    @SerializedName("user_count_color")
    public String userCountColor;
    @SerializedName("follow_text_color")
    public String followTextColor;
    @SerializedName("follow_btn_color")
    public String followBtnColor;
}
