/*
 * Holds one pager navigator and fills itself with it when the navigator is a View. Whatever drives
 * the pager calls the three page methods, and each one is passed on to the navigator unchanged.
 * Nothing is forwarded while no navigator is set.
 */
package qsbk.app.core.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import qsbk.app.core.widget.magicindicator.abs.IPagerNavigator;

/** Host of a pager navigator (tab strip); forwards the pager's callbacks to it. */
public class MagicIndicator extends FrameLayout {
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) mNavigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) mNavigator.onPageScrollStateChanged(state);
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    public void setNavigator(IPagerNavigator navigator) {
        if (mNavigator == navigator) return;
        // The previous navigator's view is removed before the new one is attached.
        removeAllViews();
        mNavigator = navigator;
        if (navigator instanceof View) {
            // A navigator that is also a View fills the whole indicator.
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Asks the new navigator to build its contents at once; a null navigator leaves the
        // indicator empty.
        if (navigator != null) navigator.notifyDataSetChanged();
    }
}
