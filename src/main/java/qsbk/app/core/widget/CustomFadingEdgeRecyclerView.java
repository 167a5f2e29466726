/*
 * A RecyclerView whose fading edge can be turned off on one chosen side. Each
 * get*FadingEdgeStrength override returns 0 when fadingEdgeGravity names its side, and otherwise
 * defers to RecyclerView. The default, START, turns off the left fade.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义消边方向RecyclerView
 */
public class CustomFadingEdgeRecyclerView extends RecyclerView {

    public CustomFadingEdgeRecyclerView(Context context) {
        super(context);
    }
    public CustomFadingEdgeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFadingEdgeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //消边方向
    private int fadingEdgeGravity = Gravity.START;

    @Override
    public float getLeftFadingEdgeStrength() {
        // The left edge is tied to START whatever the layout direction.
        if (fadingEdgeGravity == Gravity.START) {
            return 0.0f;
        }
        return super.getLeftFadingEdgeStrength();
    }

    @Override
    public float getRightFadingEdgeStrength() {
        if (fadingEdgeGravity == Gravity.END) {
            return 0.0f;
        }
        return super.getRightFadingEdgeStrength();
    }

    @Override
    public float getTopFadingEdgeStrength() {
        if (fadingEdgeGravity == Gravity.TOP) {
            return 0.0f;
        }
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        if (fadingEdgeGravity == Gravity.BOTTOM) {
            return 0.0f;
        }
        return super.getBottomFadingEdgeStrength();
    }

    /**
     * 设置消边方向
     *  {@link Gravity#START}
     *  {@link Gravity#END}
     *  {@link Gravity#TOP}
     *  {@link Gravity#BOTTOM}
     *
     * */
    public void setFadingEdgeGravity(int gravity) {
        // Any other value turns off no edge, so all fades stay with RecyclerView.
        fadingEdgeGravity = gravity;
    }
}
