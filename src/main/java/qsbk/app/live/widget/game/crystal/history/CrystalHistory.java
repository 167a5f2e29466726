/*
 * One gift entry in a round's history, read from short JSON keys.
 */
package qsbk.app.live.widget.game.crystal.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.ConfigManager;

public class CrystalHistory implements Serializable {

    @SerializedName("gp")
    public String giftPic;
    @SerializedName("gt")
    public String giftTemplate;
    @SerializedName("gc")
    public int giftCount;

    /**
     * Builds a new URL on each call by expanding the gift template with the stored picture value.
     */
    public String getGiftImageUrl() {
        return ConfigManager.templateReplace(giftTemplate, giftPic);
    }
}
