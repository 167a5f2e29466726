/*
 * Lays out inflated text labels in wrapping rows, with a configurable horizontal gap and row gap.
 * onMeasure walks the children to count rows and records each row's leftover width in mLineWidths.
 * onLayout repeats the same walk and uses those leftovers to shift each row for right, centered or
 * left gravity, so a measure pass must come before layout. setLabels inflates one TextView per
 * string. If a click listener was set first, labels toggle membership in a selection list that
 * survives label resets.
 */
package qsbk.app.stream.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.config.CollectionUtils;
import app.config.ScreenUtils;

import qsbk.app.stream.R;

public class LabelBreakLayout extends LinearLayout {
    private static final String TAG = "LabelBreakLayout";

    /**
     * Layout inflated for each label. Its root must be a TextView because setLabels casts it.
     */
    public int mLabelLayoutId = R.layout.item_label_break_layout;
    private int mGravity;

    /**
     * White means "unset": only other colors replace the inflated background.
     */
    private int mLabelTextBgColor = Color.WHITE;
    /**
     * Zero means "unset": only a nonzero color replaces the inflated text color.
     */
    private int mLabelTextColor = 0x0;

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    private OnLabelClickListener mListener;

    private final int mLeftRightSpace;
    private final int mRowSpace;
    /**
     * Leftover width per row. onMeasure fills it only when the height is not exact, and onLayout
     * uses an offset of zero for any row with no entry.
     */
    private final List<Integer> mLineWidths = new ArrayList<>();

    private List<String> mLabels;
    private final List<String> mSelectedLabels = new ArrayList<>();

    public LabelBreakLayout(Context context) {
        this(context, null);
    }

    public LabelBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelBreakLayout);
        mLeftRightSpace = ta.getDimensionPixelSize(R.styleable.LabelBreakLayout_leftAndRightSpace, 10);
        mRowSpace = ta.getDimensionPixelSize(R.styleable.LabelBreakLayout_rowSpace, 10);
        mLabelLayoutId = ta.getResourceId(R.styleable.LabelBreakLayout_layout, mLabelLayoutId);
        ta.recycle();
    }

    public List<String> getSelectedLabels() {
        // Returns the live list, which the click handlers keep updating.
        return mSelectedLabels;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int totalWidth = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom;

        int lineUsed = left;
        int lineNum = 0;

        int childWidth = totalWidth - getPaddingRight();
        RemixLogger.v(TAG, "onLayout changed:" + changed + ", childWidth：" + childWidth);
        // The walk starts one gap in, and each child then adds its width plus a gap. As a result,
        // a child's left edge sits two gaps after the previous position before the gravity offset
        // is applied.
        lineUsed += mLeftRightSpace;

        int offset = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            lineUsed += measuredWidth + mLeftRightSpace;
            // On overflow the child moves to the next row, and the running position restarts as if
            // the child were first in that row.
            if (lineUsed > childWidth) {
                lineNum++;
                lineUsed = left;
                lineUsed += mLeftRightSpace;
                lineUsed += measuredWidth + mLeftRightSpace;
            }

            // Row bottoms come from the current child's height: row 0 ends at top + height +
            // rowSpace, and row 1 ends at top + 2 × (height + rowSpace).
            bottom = top + (measuredHeight + mRowSpace) * (lineNum + 1);
            if (lineNum < mLineWidths.size()) {
                if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    offset = mLineWidths.get(lineNum);
                } else if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    offset = mLineWidths.get(lineNum) / 2;
                } else {
                    // With left gravity the row shifts back by one gap. Example: width 300, no
                    // padding, gaps 10 and labels 100 wide; the first label lands at 20..120 and
                    // moves to 10..110. With right gravity and a leftover of 70, the second
                    // label's right edge moves from 230 to 300.
                    offset = -mLeftRightSpace;
                }
            } else {
                offset = 0;
            }
            int childLeft = lineUsed - measuredWidth;
            childLeft += offset;
            int childTop = bottom - measuredHeight;
            int childRight = lineUsed;
            childRight += offset;
            int childBottom = bottom;
            child.layout(childLeft, childTop, childRight, childBottom);
            RemixLogger.d(TAG, "row:" + lineNum + ", gravity:" + mGravity + ", offset:" + offset
                    + ", layout[" + childLeft + ", " + childTop + ", " + childRight + ", " + childBottom + "]");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with this view's own specs before their sizes are read below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height is used as given, and the row walk is skipped.
        if (heightMode != MeasureSpec.EXACTLY) {//setHeight match_parent 使用外部给定大小
            int childrenCount = getChildCount();
            if (childrenCount <= 0) {
                heightSize = 0;
            } else {
                mLineWidths.clear();
                int totalWidth = widthSize;
                int left = getPaddingLeft();
                int top = getPaddingTop();
                int lineUsed = left;
                int lineNum = 1;

                int childWidth = totalWidth - getPaddingRight();

                int itemHeight = 0;
                int paddingBottom = getPaddingBottom();
                lineUsed += mLeftRightSpace;
                for (int i = 0; i < childrenCount; i++) {
                    View child = getChildAt(i);
                    int measuredWidth = child.getMeasuredWidth();
                    if (itemHeight == 0) {
                        itemHeight = child.getMeasuredHeight();
                    }
                    RemixLogger.v(TAG, "label width:" + measuredWidth + " rows：" + lineNum + ", right：" + lineUsed + ", remain width:" + (childWidth - lineUsed));
                    lineUsed += measuredWidth + mLeftRightSpace;

                    if (lineUsed > childWidth) {
                        lineNum++;
                        // Records the leftover of the row being closed: the available width minus
                        // the running position before this child. With width 300, gaps 10 and
                        // three 100-wide labels, the third label overflows at 340, so the first
                        // row records 300 − 230 = 70.
                        mLineWidths.add(childWidth - (lineUsed - measuredWidth - mLeftRightSpace));
                        lineUsed = left;
                        lineUsed += mLeftRightSpace;
                        lineUsed += measuredWidth + mLeftRightSpace;
                    }
                }
                // Every row uses the first child's height, and rowSpace appears once above each
                // row plus once below the last. Two rows of height 40 with gap 10 and no padding
                // give 40·2 + 30 = 110.
                heightSize = top + itemHeight * lineNum + (lineNum + 1) * mRowSpace + paddingBottom;
                // The last row's leftover is added after the loop. In the three-label example it
                // is 300 − 120 = 180.
                mLineWidths.add(childWidth - lineUsed);
                RemixLogger.v(TAG, "total height:" + heightSize + " columns：" + lineNum + ", line width：" + childWidth + " label height：" + itemHeight);
            }
        }
        RemixLogger.v(TAG, "onMeasure total width:" + widthSize + ", height:" + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // Kept so that onLayout can apply horizontal gravity to each row itself.
        mGravity = gravity;
    }

    public void setLabelLayoutId(@LayoutRes int mLabelLayoutId) {
        this.mLabelLayoutId = mLabelLayoutId;
    }

    public void setLabelTextBgColor(@ColorInt int mLabelTextBgColor) {
        this.mLabelTextBgColor = mLabelTextBgColor;
    }

    public void setLabelTextColor(@ColorInt int mLabelTextColor) {
        this.mLabelTextColor = mLabelTextColor;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, false);
    }

    public void setLabels(List<String> labels, boolean append) {
        if (mLabels == null) {
            mLabels = new ArrayList<>();
        }
        // Replacing the labels clears the views and the label list but not the selections, so
        // labels with the same text come back selected.
        if (!append) {
            removeAllViews();
            mLabels.clear();
        }
        if (CollectionUtils.isNullOrEmpty(labels)) {
            return;
        }
        mLabels.addAll(labels);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (String label : labels) {
            final TextView view = (TextView) layoutInflater.inflate(mLabelLayoutId, this, false);
            view.setText(label);
            if (mLabelTextBgColor != Color.WHITE) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(mLabelTextBgColor);
                drawable.setCornerRadius(ScreenUtils.dp2Px(12));
                view.setBackground(drawable);
            }
            if (mLabelTextColor != 0x0) {
                view.setTextColor(mLabelTextColor);
            }
            if (mListener != null) {
                // Click handling is attached only when a listener was set before this call.
                view.setSelected(mSelectedLabels.contains(label));
                view.setOnClickListener((v) -> {
                    // Each toggle adds or removes the label text in the selection list; remove
                    // drops the first equal entry.
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        mSelectedLabels.add(label);
                    }else {
                        mSelectedLabels.remove(label);
                    }
                    mListener.onLabelClick(label);
                });
            }
            addView(view);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.mListener = listener;
    }
}
