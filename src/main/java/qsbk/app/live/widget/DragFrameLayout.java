/*
 * Frame layout the user can drag by touch: it moves through its translation, and the result is
 * clamped between zero and the limits from setLimit. A listener hears when a drag begins on touch
 * down and when it ends on up or cancel. With dragging turned off, touches get the normal
 * FrameLayout handling.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 实现拖动效果的FrameLayout
 */
public class DragFrameLayout extends FrameLayout {

    private boolean mDraggable = true;
    private float downX;
    private float downY;
    /**
     * Unbounded until setLimit is called, while the lower bound on both axes is always zero.
     */
    private float mLimitX = Float.MAX_VALUE;
    private float mLimitY = Float.MAX_VALUE;
    private DragListener mListener;

    public DragFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDraggable)
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                if (mListener != null)
                    mListener.onDragBegin();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to this view, which moves with its own
                // translation, so each move adds the finger's offset from the down point to the
                // current translation. With translation 100, a down at 50 and the finger now at
                // 60, the new translation is 110 before clamping.
                float translationX = getTranslationX() + (event.getX() - downX);
                float translationY = getTranslationY() + (event.getY() - downY);
                if (translationX < 0)
                    translationX = 0;
                else if (translationX > mLimitX)
                    translationX = mLimitX;
                if (translationY < 0)
                    translationY = 0;
                else if (translationY > mLimitY)
                    translationY = mLimitY;
                setTranslationX(translationX);
                setTranslationY(translationY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null)
                    mListener.onDragEnd();
                break;
        }

        // Consuming every event while draggable keeps the move and up events coming to this view.
        return true;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void setLimit(float x, float y) {
        mLimitX = x;
        mLimitY = y;
    }

    public interface DragListener {

        void onDragBegin();

        void onDragEnd();
    }
}
