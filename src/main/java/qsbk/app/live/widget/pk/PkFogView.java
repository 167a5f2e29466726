/*
 * Scrolls a fog bitmap sideways in an endless loop, tiling it across the view while the view is
 * visible. onVisibilityChanged starts or stops the loop through isStarted. onDraw draws the tiles
 * and schedules the next frame every mSpeed milliseconds, shifting the bitmap by mEveryStepMoved
 * pixels each time. The bitmap is decoded lazily to the view's height and can be freed with
 * releaseResource, after which a later draw decodes it again.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.config.BitmapDecoder;
import app.config.ScreenUtils;

import qsbk.app.live.R;

public class PkFogView extends View {

    /**
     * Delay in milliseconds between frames; setSpeed also uses it to turn a per-second speed into
     * a per-frame step.
     */
    private int mSpeed = 25;
    private Rect clipBounds = new Rect();
    private float mOffset, mEveryStepMoved;
    private Bitmap mBitmap;
    private Path mPath;
    private volatile boolean isStarted = false;

    public PkFogView(Context context) {
        this(context, null);
    }

    public PkFogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSpeed(40);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Decoded on the first draw, when getHeight is known, and again if releaseResource has
        // recycled it.
        if (mBitmap == null || mBitmap.isRecycled())
            mBitmap = BitmapDecoder.decodeFixedHeightBitmap(getResources(), R.drawable.live_pk_fog, getHeight());
        if (mPath == null) {
            mPath = new Path();
            mPath.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        }
        if (canvas == null || mBitmap == null || mBitmap.isRecycled() || !isStarted) {
            return;
        }
        canvas.getClipBounds(clipBounds);
        canvas.clipPath(mPath);
        // Wraps the offset into the range 0 to the bitmap width so it never grows without bound;
        // with width 300, an offset of 350 becomes 50.
        while (mOffset >= mBitmap.getWidth()) {
            mOffset -= mBitmap.getWidth();
        }
        // Drawing starts one tile to the left, so with offset 50 and width 300 the tiles land at
        // -250, 50, 350 and so on until past the clip width, leaving no gap at the left edge.
        float start = mOffset - mBitmap.getWidth();
        //平铺到整个view
        while (start < clipBounds.width()) {
            canvas.drawBitmap(mBitmap, start, 0, null);
            start += mBitmap.getWidth();
        }
        if (isStarted) {
            mOffset += mEveryStepMoved;
            // Each frame schedules the next one. The loop ends once isStarted is false, because
            // onDraw then returns before reaching this point.
            postInvalidateDelayed(mSpeed);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (!isStarted) {
                isStarted = true;
                postInvalidateDelayed(mSpeed);
            }
        } else {
            if (isStarted) {
                isStarted = false;
                // Forces one more draw, which returns early because isStarted is false, so no
                // further frame is posted.
                invalidate();
            }
        }
    }

    public void releaseResource() {
        isStarted = false;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setSpeed(int dp) {
        // Converts a speed in dp per second into pixels per frame: if dp2Px(40) returned 120, each
        // 25 ms frame would move 120 * 25 / 1000 = 3 pixels.
        this.mEveryStepMoved = (float) ScreenUtils.dp2Px(dp) * mSpeed / 1000.0f;
        if (isStarted)
            invalidate();
    }

}
