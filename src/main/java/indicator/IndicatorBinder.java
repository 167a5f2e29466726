/*
 * Forwards every ViewPager page event to a MagicIndicator so the indicator moves in step with the
 * pager.
 */
package indicator;

import androidx.viewpager.widget.ViewPager;

import qsbk.app.core.widget.magicindicator.MagicIndicator;

/** Keeps a MagicIndicator in step with a ViewPager. */
public class IndicatorBinder {

    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
        // The listener only hears later changes, so the indicator is set to the pager's current
        // page right away.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
