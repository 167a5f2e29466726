/*
 * LinearLayoutManager whose layout pass catches any Throwable from the standard child layout and
 * prints it instead of letting it propagate. The static create overloads default to vertical and
 * not reversed.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Vertical, not reversed.
     */
    public static SafeLinearLayoutManager create(Context context) {
        return new SafeLinearLayoutManager(context, VERTICAL, false);
    }

    public static SafeLinearLayoutManager create(Context context, int orient) {
        return new SafeLinearLayoutManager(context, orient, false);
    }

    public static SafeLinearLayoutManager create(Context context, int orient, boolean reverse) {
        return new SafeLinearLayoutManager(context, orient, reverse);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverse) {
        super(context, orientation, reverse);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Throwable covers Errors as well as exceptions; nothing is rethrown, so the caller sees a
        // normal return from the layout pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
