/*
 * A ScrollView that forwards every scroll position change, after the base class has handled it, to
 * at most one registered listener.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollChangeView extends ScrollView {
    /**
     * 构造函数
     *
     * @param context Context
     */
    public ScrollChangeView(@NonNull Context context) {
        super(context);
    }

    public ScrollChangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Single slot: setting a new listener replaces the old one, and setting null stops forwarding.
     */
    private ScrollViewListener scrollViewListener = null;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }


    /**
     * Receives the new and the old scroll offsets in pixels, with x as the horizontal position and
     * y as the vertical.
     */
    public interface ScrollViewListener {
        public void onScrollChanged(ScrollChangeView scrollView,
                                    int x, int y, int oldx, int oldy);
    }

}
