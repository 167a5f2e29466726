/*
 * A fading-edge RecyclerView that turns off the bottom fade and reports each new touch gesture to
 * an optional listener before normal interception runs.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ChatRecyclerView extends CustomFadingEdgeRecyclerView {

    public interface OnDownEventListener {
        void onDownEvent(View v, MotionEvent e);
    }

    private OnDownEventListener onInterceptTouchEventDown;

    public ChatRecyclerView(Context context) {
        this(context, null);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // BOTTOM makes getBottomFadingEdgeStrength return 0, so only the other edges can fade.
        setFadingEdgeGravity(Gravity.BOTTOM);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // Only ACTION_DOWN, the start of a gesture, reaches the listener. The event is never
        // consumed here, and the result still comes from RecyclerView.
        if (action == MotionEvent.ACTION_DOWN) {
            if (null != onInterceptTouchEventDown) {
                onInterceptTouchEventDown.onDownEvent(this, e);
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setOnInterceptTouchEventDown(OnDownEventListener l) {
        onInterceptTouchEventDown = l;
    }
}
