/*
 * Menu entry read from JSON; type is matched against the TYPE constants, and dot decides whether a
 * marker is shown.
 */
package qsbk.app.live.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MenuOption implements Serializable {
    public static final int TYPE_TASK = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_FULL_WEB = 3;
    public static final int TYPE_MINING = 4;
    public static final int TYPE_LOTTERY = 5;
    public static final int TYPE_GOLD = 6;
    public static final int TYPE_CRYSTAL = 7;
    /**
     * The values are not contiguous: TYPE_GAME is 100, while the others run from 1 to 7.
     */
    public static final int TYPE_GAME = 100;

    public String icon;

    @SerializedName(value = "ty")
    @JsonProperty(value = "ty")
    public int type;

    @SerializedName(value = "n")
    @JsonProperty(value = "n")
    public String name;

    public String addr;
    public int dot;

    public boolean showDot() {
        // Only exactly 1 shows the dot; 0, 2 or any other value hides it.
        return dot == 1;
    }
}
