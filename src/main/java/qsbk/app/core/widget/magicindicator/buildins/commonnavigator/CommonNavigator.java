/*
 * Builds a tab strip from a NavigatorAdapter and keeps it in step with a pager. The adapter's
 * change notifications run init, which rebuilds the layout, title views and indicator. Each layout
 * pass then measures the titles into mPositionDataList, hands that list to the indicator and
 * scrolls the current title into view. The pager callbacks move the indicator, drive each title's
 * enter and leave state, and scroll the row. setAdjustMode is read only in init, so it must be set
 * before the adapter, or before the adapter next notifies.
 */
package qsbk.app.core.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.indicator.PositionData;
import app.navigator.MeasurablePagerTitle;
import app.navigator.NavigatorAdapter;
import app.navigator.PagerNavigatorListener;
import app.navigator.PagerTitleStateListener;
import qsbk.app.core.databinding.CorePagerNavigatorLayoutBinding;
import qsbk.app.core.databinding.CorePagerNavigatorLayoutNoScrollBinding;
import qsbk.app.core.widget.magicindicator.abs.IPagerNavigator;

/** Tab strip: a row of titles from a NavigatorAdapter with an indicator under them, scrolled to keep the current title in view. */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;
    /**
     * Supplied by the adapter and rebuilt on every init; it receives the position list and the
     * scroll callbacks.
     */
    private PagerNavigatorListener mIndicator;
    private NavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Index of the selected page. It survives rebuilds, but init clamps it to the new title count.
     */
    private int mCurrentIndex;
    /**
     * The indicator is given this same list instance, so each layout pass refills what it already
     * holds.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * Any data change in the adapter leads to a full rebuild through init.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public NavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        // Stops the old adapter from rebuilding this strip.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            // The new adapter's notification reaches mObserver and runs init.
            adapter.notifyDataSetChanged();
        } else {
            // With no adapter there is nothing to notify, so init runs directly and leaves an
            // empty strip.
            init();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void init() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // In adjust mode the titles share the full width by weight, and there is no scroll view.
        // Otherwise titles keep their own width inside a horizontal scroll view.
        if (mAdjustMode) {
            CorePagerNavigatorLayoutNoScrollBinding binding = CorePagerNavigatorLayoutNoScrollBinding.inflate(inflater, this, true);
            mScrollView = null;
            mTitleContainer = binding.titleContainer;
            mIndicatorContainer = binding.indicatorContainer;
        } else {
            CorePagerNavigatorLayoutBinding binding = CorePagerNavigatorLayoutBinding.inflate(inflater, this, true);
            mScrollView = binding.scrollView;
            mTitleContainer = binding.titleContainer;
            mIndicatorContainer = binding.indicatorContainer;
        }
        int count = count();
        // With 3 titles and an index of 5, the index becomes 2; with no titles it becomes 0.
        if (mCurrentIndex >= count) mCurrentIndex = Math.max(0, count - 1);
        for (int i = 0; i < count; i++) {
            Object title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(getContext(), i))
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                View view = (View) title;
                // A view that still has a parent cannot be added again, so a title reused from an
                // earlier rebuild is detached first.
                if (view.getParent() instanceof LinearLayout) ((LinearLayout) view.getParent()).removeView(view);
                mTitleContainer.addView(view, lp);
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Puts every title into its selected or unselected state without animation.
        dispatchSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        // Positions are known only after layout, so the list is rebuilt on every layout pass.
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof MeasurablePagerTitle) {
                MeasurablePagerTitle t = (MeasurablePagerTitle) v;
                data.mContentLeft = t.getContentLeft();
                data.mContentTop = t.getContentTop();
                data.mContentRight = t.getContentRight();
                data.mContentBottom = t.getContentBottom();
            } else {
                // A title that cannot report its content box uses its full bounds as the content
                // box.
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Places the indicator under the current title; the indicator computes no line until
            // it gets this call.
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
        scrollTo(mCurrentIndex, 0);
    }

    private void scrollTo(int index, float offset) {
        // Nothing scrolls in adjust mode, or before an index has been measured.
        if (mScrollView == null || index < 0 || index >= mPositionDataList.size()) return;
        PositionData cur = mPositionDataList.get(index);
        // The last title uses itself as the next title, so the scroll stays put.
        PositionData next = index + 1 < mPositionDataList.size() ? mPositionDataList.get(index + 1) : cur;
        float center = cur.horizontalCenter() + (next.horizontalCenter() - cur.horizontalCenter()) * offset;
        // The scroll moves toward the next title's centre in proportion to offset. With centres at
        // 100 and 300 and an offset of 0.5, the target is 200; in a 360 px scroll view that
        // scrolls to x = 20.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    private PagerTitleStateListener title(int index) {
        // Returns null when the index is out of range or the title does not listen for state
        // changes.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        View v = mTitleContainer.getChildAt(index);
        return v instanceof PagerTitleStateListener ? (PagerTitleStateListener) v : null;
    }

    private void dispatchSelection() {
        int count = count();
        for (int i = 0; i < count; i++) {
            PagerTitleStateListener t = title(i);
            if (t == null) continue;
            if (i == mCurrentIndex) {
                // The current title gets a full enter (1) and onSelected; every other title gets a
                // full leave and onDeselected.
                t.onEnter(i, count, 1, true);
                t.onSelected(i, count);
            } else {
                t.onLeave(i, count, 1, true);
                t.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = count();
        for (int i = 0; i < count; i++) {
            PagerTitleStateListener t = title(i);
            if (t == null) continue;
            // At position 1 with an offset of 0.3, title 1 has left by 0.3, title 2 has entered by
            // 0.3, and every other title is set fully left.
            if (i == position) {
                t.onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                t.onEnter(i, count, positionOffset, true);
            } else {
                t.onLeave(i, count, 1, true);
            }
        }
        scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored first so that later layout passes keep the newly selected title.
        mCurrentIndex = position;
        dispatchSelection();
        if (mIndicator != null) mIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }
}
