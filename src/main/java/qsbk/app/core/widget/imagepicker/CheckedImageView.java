/*
 * Draws a picture cell forced square to its width. Unless the mark is turned off, it then draws a
 * mark in the top-right corner: a filled circle with the one-based selection number when
 * mCheckedIndex is 0 or more, and a white ring otherwise. Callers set the index and whether the
 * mark shows, and use isInCheckArea to tell a tap on the mark from a tap on the picture.
 */
package qsbk.app.core.widget.imagepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** A square picture cell with a selection mark in its top-right corner: the selection order, or an empty ring. */
public class CheckedImageView extends SimpleDraweeView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCheckedIndex = -1;
    private boolean mShowCheck = true;

    public CheckedImageView(Context context) {
        this(context, null);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mark's radius is 10 dp and its text is 1.2 times that; at density 3 this is a 30 px
        // radius and 36 px text.
        mRadius = 10 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mRadius * 1.2f);
    }

    /** index: the selection order from 0, or -1 when not selected. */
    public void setCheckedIndex(int index) {
        mCheckedIndex = index;
        invalidate();
    }

    public void setShowCheck(boolean show) {
        mShowCheck = show;
        invalidate();
    }

    /** Whether a touch at (x, y) falls on the selection mark (the top-right quarter). */
    public boolean isInCheckArea(float x, float y) {
        // The area is the whole top-right quarter, larger than the drawn circle, so a tap near the
        // mark still counts.
        return x > getWidth() / 2f && y < getHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the cell square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowCheck) return;
        // The circle's centre sits 1.5 radii in from the top and right edges, leaving half a
        // radius of margin.
        float cx = getWidth() - mRadius * 1.5f, cy = mRadius * 1.5f;
        if (mCheckedIndex >= 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFFF5E7E);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
            mPaint.setColor(Color.WHITE);
            // The number shown is index plus one; subtracting half of ascent plus descent centres
            // the text vertically on cy.
            canvas.drawText(String.valueOf(mCheckedIndex + 1), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            // The ring's stroke is a sixth of the radius.
            mPaint.setStrokeWidth(mRadius / 6);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
        }
    }
}
