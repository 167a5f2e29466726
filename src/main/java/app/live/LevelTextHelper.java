package app.live;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.config.ScreenUtils;

/**
 * Draws a level badge on a TextView: "Lv.N" (user), "主播Lv.N" (anchor) or "守护Lv.N" (guard) on a
 * rounded background whose color steps up every ten levels.
 */
public class LevelTextHelper {

    private static final int[] USER_COLORS = {0xFF9BD0FF, 0xFF6FB8FF, 0xFF59D3A8, 0xFFFFB54C, 0xFFFF8A4C, 0xFFFF5E7A, 0xFFD35CFF, 0xFF8F5CFF};
    private static final int[] ANCHOR_COLORS = {0xFFFF9EB5, 0xFFFF7A9B, 0xFFFF5A82, 0xFFF2436B, 0xFFD93058, 0xFFB51F45};
    private static final int GUARD_COLOR = 0xFFFFAA33;

    public static void setLevelText(TextView view, int level) {
        setLevelText(view, level, false);
    }

    /** goneWhenZero hides the view for a level of 0 or less. */
    public static void setLevelText(TextView view, int level, boolean goneWhenZero) {
        bind(view, "Lv." + level, pick(USER_COLORS, level), level, goneWhenZero);
    }

    public static void setAnchorLevelText(TextView view, int level) {
        setAnchorLevelText(view, level, false);
    }

    public static void setAnchorLevelText(TextView view, int level, boolean goneWhenZero) {
        bind(view, "主播Lv." + level, pick(ANCHOR_COLORS, level), level, goneWhenZero);
    }

    /** A guard level of 0 or less hides the badge. */
    public static void setGuardLevelText(TextView view, int level) {
        bind(view, "守护Lv." + level, GUARD_COLOR, level, true);
    }

    private static int pick(int[] colors, int level) {
        return colors[Math.min(colors.length - 1, Math.max(0, level) / 10)];
    }

    private static void bind(TextView view, String text, int color, int level, boolean goneWhenZero) {
        if (view == null) return;
        if (goneWhenZero && level <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(ScreenUtils.dp2Px(8));
        view.setBackground(bg);
        int horizontalPadding = ScreenUtils.dp2Px(4);
        view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }
}
