/*
 * Holds the mining game's server skin as public string fields read through getters, and turns the
 * colour strings into ints. Colours go through Color.parseColor, which throws
 * IllegalArgumentException on unreadable input. In that case the title colours fall back to white
 * and the progress colour to null, so callers can keep their own default. isValid judges the whole
 * skin on bg_pic alone.
 */
package qsbk.app.live.widget.game.mining;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Keep;

/** Server skin of the mining game (ui_conf of MiningConfig): picture urls and colours. */
@Keep
public class MiningUIConfig {
    public String bg_pic;
    public String tab_button_pic;
    public String tab_bg_pic;
    public String area_bg_pic;
    public String box_bg_pic;
    public String record_bg_pic;
    public String balance_bg_pic;
    public String desc_icon;
    public String rank_icon;
    public String my_record_icon;
    public String gold_icon;
    public String silver_icon;
    public String title_select_color;
    public String title_unselect_color;
    public String zone_button_bg_pic;
    public String zone_button_selected_bg_pic;
    public String zone_process_color;
    public String zone_process_bg_color;

    /** A skin without its main background is not used; the bundled pictures are shown instead. */
    public boolean isValid() {
        return !TextUtils.isEmpty(bg_pic);
    }

    public String getBg_pic() { return bg_pic; }
    public String getTab_button_pic() { return tab_button_pic; }
    public String getTab_bg_pic() { return tab_bg_pic; }
    public String getArea_bg_pic() { return area_bg_pic; }
    public String getBox_bg_pic() { return box_bg_pic; }
    public String getRecord_bg_pic() { return record_bg_pic; }
    public String getBalance_bg_pic() { return balance_bg_pic; }
    public String getDesc_icon() { return desc_icon; }
    public String getRank_icon() { return rank_icon; }
    public String getMy_record_icon() { return my_record_icon; }

    public String goldIcon() { return gold_icon; }

    public String silverIcon() { return silver_icon; }

    /**
     * White is used when the string is null, empty or rejected by parseColor, e.g. "#ZZ" gives
     * Color.WHITE.
     */
    public int titleSelectColor() { return parse(title_select_color, Color.WHITE); }

    public int titleUnselectColor() { return parse(title_unselect_color, Color.WHITE); }

    /** Null when the server gave no (or no readable) progress colour. */
    public Integer progressColor() {
        try {
            // A boxed Integer lets a missing colour be told apart from every real colour value,
            // including 0 (transparent).
            return TextUtils.isEmpty(zone_process_color) ? null : Color.parseColor(zone_process_color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Shared by both title colours: TextUtils.isEmpty covers null and "", and the catch covers
     * strings that parseColor rejects.
     */
    private static int parse(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
