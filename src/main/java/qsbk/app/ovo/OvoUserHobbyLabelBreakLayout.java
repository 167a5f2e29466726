/*
 * Draws every hobby label as white text on a rounded chip tinted from the label's own color.
 */
package qsbk.app.ovo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import app.config.ScreenUtils;

import qsbk.app.stream.widget.UserHobbyLabelBreakLayout;

public class OvoUserHobbyLabelBreakLayout extends UserHobbyLabelBreakLayout {
    public OvoUserHobbyLabelBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvoUserHobbyLabelBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OvoUserHobbyLabelBreakLayout(Context context) {
        super(context);
    }

    @Override
    public int getLabelTextColor(String color) {
        return Color.WHITE;
    }

    /**
     * Expects a #RRGGBB string. For example, #FF6600 becomes a #80FF6600 fill, which is the same
     * color at about half alpha, with a 1dp full-color border and 10dp corners.
     */
    @Override
    public GradientDrawable createGradientDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color.replace("#", "#80")));
        drawable.setStroke(ScreenUtils.dp2Px(1), Color.parseColor(color));
        drawable.setCornerRadius(ScreenUtils.dp2Px(10));
        return drawable;
    }
}
