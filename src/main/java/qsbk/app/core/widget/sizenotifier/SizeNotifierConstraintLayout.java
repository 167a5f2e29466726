/*
 * Forwards layout passes and delegate registration to a SizeNotifierHelper bound to this view, so
 * the size-change logic lives in the helper rather than in the layout. The helper is bound in the
 * three-argument constructor. The other two constructors chain into it, so the helper is ready
 * before the first layout pass.
 */
package qsbk.app.core.widget.sizenotifier;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.SizeChangeListener;
import ui.SizeNotifier;
import ui.SizeNotifierHelper;

/**
 * A ConstraintLayout that tells its delegates when the soft keyboard shows, hides or changes height.
 */
public class SizeNotifierConstraintLayout extends ConstraintLayout implements SizeNotifier {
    /** Listens to slides of this layout (see ui.SizeNotifierUtil). */
    public interface OnSlideListener {
    }

    private final SizeNotifierHelper mHelper = new SizeNotifierHelper();

    public SizeNotifierConstraintLayout(Context context) {
        this(context, null);
    }

    public SizeNotifierConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizeNotifierConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the base layout, so the helper sees the final bounds of this pass.
        mHelper.onLayout(changed, l, t, r, b);
    }

    @Override
    public void addSizeNotifierDelegate(SizeChangeListener delegate) {
        mHelper.addSizeNotifierDelegate(delegate);
    }

    @Override
    public void removeSizeNotifierDelegate(SizeChangeListener delegate) {
        mHelper.removeSizeNotifierDelegate(delegate);
    }
}
