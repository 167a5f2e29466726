/*
 * A TextView that shows the animated loading bar until it receives text. Every constructor funnels
 * into init, which copies the styled attributes into a LoaderController and only then calls its
 * init(), so the paints and the animator pick up those values. The view forwards size and draw
 * events to the controller. It stops the loader when text is set or when the view is detached.
 * valueSet reports non-empty text, which keeps onSizeChanged from restarting the bar once the view
 * has content.
 */
package qsbk.app.remix.ui.widget.loader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import qsbk.app.remix.R;

public class LoaderTextView extends TextView implements ILoaderView {
    private LoaderController loaderController;

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        loaderController = new LoaderController(this);

        // indices into R.styleable.loader_view
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.loader_view, 0, 0);
        // Each attribute falls back to the controller's constants when absent. The weights pass
        // through the controller's 0 to 1 clamp.
        loaderController.setWidthWeight(typedArray.getFloat(4, LoaderController.MAX_WEIGHT));
        loaderController.setHeightWeight(typedArray.getFloat(3, LoaderController.MAX_WEIGHT));
        loaderController.setAnimateDuration(typedArray.getInteger(0, LoaderController.ANIMATION_DURATION));
        loaderController.setBackgroundColor(typedArray.getColor(1, LoaderController.BACKGROUND_COLOR));
        loaderController.setForegroundColor(typedArray.getColor(2, LoaderController.FOREGROUND_COLOR));

        // The TypedArray is recycled once its values are copied, since nothing reads it later.
        typedArray.recycle();
        loaderController.init();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loaderController != null) {
            loaderController.stopLoading();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is drawn first, so the bar is painted over it while loading.
        loaderController.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loaderController.onSizeChanged();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The TextView superclass constructor can call setText before init has created the
        // controller, hence the null check.
        if (loaderController != null) {
            loaderController.stopLoading();
        }
    }

    @Override
    public boolean valueSet() {
        // Whitespace-only text still counts as a value, because TextUtils.isEmpty checks only for
        // null or zero length.
        return !TextUtils.isEmpty(getText());
    }
}
