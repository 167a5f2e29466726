/*
 * Draws one ImageView per page in a centred horizontal row, 6 dp square with 4 dp gaps by default.
 * setDotCount rebuilds the children, and update gives each dot the normal or selected drawable by
 * comparing its index with mSelected.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of page dots; the selected page's dot uses the selected drawable. */
public class DotView extends LinearLayout {
    /**
     * Drawable resource ids; 0 means not set, and update leaves such dots unchanged.
     */
    private int mDotNormal;
    private int mDotSelected;
    private int mDotWide;
    private int mDotHeight;
    private int mLeftMargin;
    private int mSelected;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        mDotWide = mDotHeight = (int) (6 * density);
        mLeftMargin = (int) (4 * density);
    }

    public void setDotNormal(int drawableRes) {
        mDotNormal = drawableRes;
        update();
    }

    public void setDotSelected(int drawableRes) {
        mDotSelected = drawableRes;
        update();
    }

    public void setDotWide(int px) {
        mDotWide = px;
        // Rebuilds at the current child count so the new size applies; after a one-page count
        // there are no children, so the row stays empty.
        setDotCount(getChildCount());
    }

    public void setDotHeight(int px) {
        mDotHeight = px;
        setDotCount(getChildCount());
    }

    public void setLeftMargin(int px) {
        mLeftMargin = px;
        setDotCount(getChildCount());
    }

    /** One dot per page; a single page shows none. */
    public void setDotCount(int count) {
        removeAllViews();
        // The count > 1 test inside the loop condition makes 0 and 1 pages produce no dots.
        for (int i = 0; count > 1 && i < count; i++) {
            LayoutParams lp = new LayoutParams(mDotWide, mDotHeight);
            // Gaps go only between dots, so the row stays centred.
            lp.leftMargin = i == 0 ? 0 : mLeftMargin;
            ImageView dot = new ImageView(getContext());
            dot.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(dot, lp);
        }
        update();
    }

    public void setSelectedDot(int index) {
        // An index outside the dot range leaves every dot normal.
        mSelected = index;
        update();
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == mSelected ? mDotSelected : mDotNormal;
            if (res != 0) ((ImageView) getChildAt(i)).setImageResource(res);
        }
    }
}
