/*
 * Paints a blurred rounded-rectangle shadow behind every visible child before the children
 * themselves are drawn. The constructor sets the blur and corner radii from screen density and
 * turns on software rendering. setShadowColor sets both the fill and the shadow layer of the one
 * shared paint.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout that draws a soft coloured shadow around each of its children. */
public class ShadowContainer extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mShadowRadius;
    private final float mCornerRadius;
    private int mShadowColor = 0x33000000;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mShadowRadius = 6 * density;
        mCornerRadius = 8 * density;
        setWillNotDraw(false);
        // setShadowLayer on shapes is not drawn by hardware rendering on older Android versions,
        // so this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setShadowColor(mShadowColor);
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
        mShadowPaint.setColor(color);
        // The shadow has no offset, so it spreads evenly, 6 dp on every side.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) continue;
            mRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mShadowPaint);
        }
        // Shadows are drawn first so the children paint over them; only the blur outside each
        // child's bounds stays visible.
        super.dispatchDraw(canvas);
    }
}
