/*
 * Draws a horizontal row of tappable page titles for a ViewPager, plus an indicator bar that
 * slides between them as the pager scrolls. setViewPager adds a page-change listener and builds
 * the tabs through notifyDataSetChanged. The scroll callbacks store the current page and the
 * scroll fraction in mPosition and mOffset, scroll the strip and trigger onDraw, which reads those
 * two fields to place the indicator. Page selection and every style setter go through
 * updateTabStyles, which restyles all tab TextViews. setViewPager must come before
 * notifyDataSetChanged, because that method reads the pager's adapter.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/** A scrolling row of page titles over a ViewPager, with a line under the current one that follows the swipe. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds one TextView per page, in page order, so a child's index equals its page position;
     * onDraw and the scroll listener rely on this.
     */
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * The left page being shown and the fraction (0 to 1) of the way to the next page, as last
     * reported by onPageScrolled; onDraw moves the indicator between these two tabs.
     */
    private int mPosition;
    private float mOffset;
    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    private int mIndicatorWidthPadding;
    private int mTabPadding;
    private int mTextSize;
    private int mSelectedTextSize;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the strip's width when the titles are
        // narrower. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw,
        // where the indicator and lines are drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Default sizes are dp values turned into pixels; at density 3 the indicator is 9 px high,
        // tab padding is 36 px and text is 42 px.
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mTabPadding = (int) (12 * density);
        mTextSize = mSelectedTextSize = (int) (14 * density);
    }

    /** listener, if given, also gets the pager's page changes. */
    public void setViewPager(ViewPager pager, ViewPager.OnPageChangeListener listener) {
        mPager = pager;
        // The listener is added rather than set, so other listeners on the pager keep working;
        // each callback does the strip's own work and then forwards to the optional listener.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                View tab = mTabs.getChildAt(position);
                // Scrolls so the point the indicator has reached sits a third of the way in from
                // the strip's left edge. For example, a tab at left 400 and width 200, offset 0.5
                // and a 900-wide strip give 400 + 100 - 300 = 200.
                if (tab != null) smoothScrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - getWidth() / 3, 0);
                invalidate();
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs are restyled only when a page is selected; during a drag only the indicator
                // moves.
                updateTabStyles();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all tabs from the adapter's page titles; call it after the page count or the titles
     * change. A null adapter leaves the strip empty.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Each click listener captures its own final position, so a tap selects that tab's
            // page.
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Puts the indicator under the pager's current page before any scroll callback arrives.
        mPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Before setViewPager there are no tabs yet, so the null check only lets a setter run
        // early without a crash.
        int current = mPager == null ? 0 : mPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == current;
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            // Sizes are already in pixels, so COMPLEX_UNIT_PX keeps TextView from scaling them
            // again.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectedTextSize : mTextSize);
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // Drawing order is a 1 px underline across the whole tab row, then 1 px dividers over the
        // middle half of the height, then the indicator on top.
        canvas.drawRect(0, height - 1, mTabs.getWidth(), height, mPaint);
        mPaint.setColor(mDividerColor);
        // Stops one short so the last tab has no divider after it.
        for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
            View tab = mTabs.getChildAt(i);
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + 1, height * 3 / 4f, mPaint);
        }
        View current = mTabs.getChildAt(mPosition);
        // With no tab at mPosition (no pages yet), no indicator is drawn.
        if (current == null) return;
        float left = current.getLeft(), right = current.getRight();
        View next = mTabs.getChildAt(mPosition + 1);
        // Moves both edges toward the next tab. A current tab at 0..200, a next tab at 200..320
        // and offset 0.25 give left 50 and right 230, so the bar also changes width between tabs
        // of different sizes.
        if (next != null && mOffset > 0) {
            left += (next.getLeft() - left) * mOffset;
            right += (next.getRight() - right) * mOffset;
        }
        mPaint.setColor(mIndicatorColor);
        // The bar sits at the bottom, mIndicatorHeight tall, inset by mIndicatorWidthPadding on
        // both sides.
        canvas.drawRect(left + mIndicatorWidthPadding, height - mIndicatorHeight, right - mIndicatorWidthPadding, height, mPaint);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it against the view's context.
     */
    public void setIndicatorColorResource(int colorRes) {
        mIndicatorColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setUnderlineColorResource(int colorRes) {
        mUnderlineColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setDividerColorResource(int colorRes) {
        mDividerColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    /** The indicator is this much narrower than its tab on each side. */
    public void setIndicatorWidthPadding(int px) {
        mIndicatorWidthPadding = px;
        invalidate();
    }

    /**
     * The padding, size, text color and typeface setters restyle every tab at once; the line and
     * indicator setters only redraw.
     */
    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
        updateTabStyles();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        updateTabStyles();
    }

    public void setSelectedTextSize(int px) {
        mSelectedTextSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    public void setSelectedTabTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }
}
