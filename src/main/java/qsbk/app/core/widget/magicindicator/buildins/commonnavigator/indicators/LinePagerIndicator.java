/*
 * Draws the pager indicator as one filled rounded rectangle, mLineRect. CommonNavigator hands it
 * the title positions through onPositionDataProvide. Each onPageScrolled then recomputes the
 * rectangle by blending the bounds of the title being left with those of the next title, and
 * optionally blends the line colour too. onDraw only paints the rectangle it was given. The other
 * pager callbacks are ignored, so the line moves only through scroll calls.
 */
package qsbk.app.core.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.indicator.PositionData;
import app.navigator.PagerNavigatorListener;

/** A (rounded) line under the current title that slides and stretches while the pager scrolls. */
public class LinePagerIndicator extends View implements PagerNavigatorListener {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the set width, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /**
     * Defaults to MODE_MATCH_EDGE.
     */
    private int mMode;
    /**
     * The left edge and right edge advance through separate interpolators, so they can move at
     * different rates and the line stretches.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Gap between the line's bottom and the view's bottom.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * Colours cycle by page index; null or empty keeps the paint colour as it is.
     */
    private List<Integer> mColors;
    /**
     * Holds the navigator's list itself rather than a copy, so the navigator's later refills show
     * up here.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Defaults are 3 dp high and 10 dp wide; the width applies only in MODE_EXACTLY.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(PositionData d) {
        if (mMode == MODE_MATCH_EDGE) return d.mLeft;
        if (mMode == MODE_WRAP_CONTENT) return d.mContentLeft;
        // In MODE_EXACTLY, a title at left 100 and 80 wide, with a 30 px line, gives a line from
        // 125 to 155.
        return d.mLeft + (d.width() - mLineWidth) / 2;
    }

    private float right(PositionData d) {
        if (mMode == MODE_MATCH_EDGE) return d.mRight;
        if (mMode == MODE_WRAP_CONTENT) return d.mContentRight;
        return d.mLeft + (d.width() + mLineWidth) / 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before the first position data arrives there is nothing to place the line under.
        if (mPositionDataList.isEmpty()) return;
        if (mColors != null && !mColors.isEmpty()) {
            int color = mColors.get(Math.abs(position) % mColors.size());
            // With 3 colours at position 2, the line blends from colour 2 to colour 0. The page
            // index wraps and abs keeps it non-negative.
            int next = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mEvaluator.evaluate(positionOffset, color, next));
        }
        int last = mPositionDataList.size() - 1;
        // Both indices are clamped to the measured titles, so on the last title the line stays
        // put.
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, last)));
        mLineRect.left = left(current) + (left(next) - left(current)) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = right(current) + (right(next) - right(current)) * mEndInterpolator.getInterpolation(positionOffset);
        // In a 40 px view with a 6 px line and a 2 px offset, the line spans from 32 to 38.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        // Only the three MODE_ constants are accepted.
        if (mode < MODE_MATCH_EDGE || mode > MODE_EXACTLY) throw new IllegalArgumentException("mode " + mode + " not supported.");
        mMode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null restores linear movement.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // The array is wrapped, not copied; calling with no colours gives an empty list and turns
        // colour blending off.
        mColors = Arrays.asList(colors);
    }
}
