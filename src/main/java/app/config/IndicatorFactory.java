/*
 * Builds a fixed-size, rounded line indicator for a pager navigator and returns it as a
 * PagerNavigatorListener. The colour-resource overload and the default-size overload resolve their
 * inputs and pass them to the four-argument generate, which does all the setup.
 */
package app.config;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.res.ResourcesCompat;

import app.navigator.PagerNavigatorListener;
import qsbk.app.core.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class IndicatorFactory {

    public static PagerNavigatorListener generate(Context context, @ColorInt int indicatorColor) {
        // The default indicator is 5 dp by 5 dp, converted to pixels for the current screen.
        int lineHeight = ScreenUtils.dp2Px(5);
        int lineWidth = ScreenUtils.dp2Px(5);
        return generate(context, indicatorColor, lineWidth, lineHeight);
    }

    public static PagerNavigatorListener generateWithColorResId(Context context, @ColorRes int indicatorColorId) {
        // A null theme resolves the colour without theme attributes.
        int indicatorColor = ResourcesCompat.getColor(context.getResources(), indicatorColorId, null);
        return generate(context, indicatorColor);
    }

    public static PagerNavigatorListener generate(Context context,
                                                  @ColorInt int indicatorColor,
                                                  int lineWidth,
                                                  int lineHeight) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Exact mode makes the lineWidth set below the drawn width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(lineHeight);
        indicator.setLineWidth(lineWidth);
        indicator.setRoundRadius(ScreenUtils.dp2Px(3));
        // Separate interpolators for the start and end edges make the two edges move at different
        // rates while the pages scroll.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator());
        indicator.setColors(indicatorColor);
        return indicator;
    }
}
