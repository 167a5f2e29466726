/*
 * Turns the enter and leave fractions from CommonNavigator into a colour blend and a uniform
 * scale. Selection callbacks do nothing, so its look comes only from those fractions. When
 * selection changes without scrolling, the navigator sends a full enter or leave, which snaps a
 * title to its end state.
 */
package qsbk.app.core.widget.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/** A title that blends its color and grows from minScale to full size as its page comes in. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    /**
     * Scale of a fully unselected title; 1 is the selected size.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Left empty so the parent's colour change does not override the blended colour.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // With a minimum of 0.75 and an enter fraction of 0.4, the scale is 0.85 and the colour is
        // 40% of the way to the selected colour.
        setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // With a minimum of 0.75 and a leave fraction of 0.4, the scale is 0.9; a full leave ends
        // at 0.75 with the normal colour.
        setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
