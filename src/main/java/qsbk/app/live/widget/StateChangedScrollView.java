/*
 * A ScrollView that keeps the two standard constructors and adds no behavior of its own; scrolling
 * is the platform's.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ScrollView;

/**
 * Scroll container of the guard pages.
 */
public class StateChangedScrollView extends ScrollView {

    public StateChangedScrollView(Context context) {
        super(context);
    }

    public StateChangedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
