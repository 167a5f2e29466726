/*
 * Draws text through a cached StaticLayout. setText drops the current layout and requests a new
 * layout pass. onMeasure then takes a layout from a static LRU cache keyed by available width and
 * text, or builds and caches one, and sizes the view around it. onDraw paints the layout inside
 * the padding. Text size is a static field shared by every instance.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.collection.LruCache;

public class TextLayoutView extends View {
    // 使用LruCache，只持有200个Layout
    private static LruCache<CharSequence, StaticLayout> QIUSHI_LAYOUT_CACHE = new LruCache<>(200);

    private CharSequence text;

    private StaticLayout mLayout;

    private int mColor = 0;

    public TextLayoutView(Context context) {
        super(context);
    }

    public TextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private StaticLayout getStaticLayout(CharSequence text, int width) {
        TextPaint tp = new TextPaint();
        // Paint size is textSize times density. Layout width is the smaller of the text's one-line
        // width and the space given: with 300 px free, a 120.3 px line rounds up to a 121 px
        // layout, and longer text wraps at 300.
        tp.setTextSize(textSize * getResources().getDisplayMetrics().density);
        tp.setAntiAlias(true);
        // 计算实际宽度
        int realWidth = (int) Math.ceil(Layout.getDesiredWidth(text, tp));
        int layoutWidth = Math.min(realWidth, width);
        StaticLayout staticLayout = new StaticLayout(text, tp, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, (int) (1.5 * getResources().getDisplayMetrics().density), false);
        // 放到缓存里
        QIUSHI_LAYOUT_CACHE.put(String.valueOf(width) + "|" + text, staticLayout);
        return staticLayout;
    }

    private static void invalidateLayoutCache() {
        QIUSHI_LAYOUT_CACHE.evictAll();
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        if (mLayout != null) {
            canvas.translate(getPaddingLeft(), getPaddingTop());

            // Cached layouts and their paints are shared between instances, so the colour is set
            // just before each draw.
            mLayout.getPaint().setColor(mColor);
            mLayout.draw(canvas);
        }
        canvas.restore();
    }


    /*
        按内容和宽度从缓存中复用StaticLayout，缓存中没有时才重新创建
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The key is the width, a '|', then the text, e.g. '300|hello'; empty or null text uses
        // '300|'.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (mLayout == null) {
            // 空内容也创建Layout
            CharSequence content = TextUtils.isEmpty(text) ? "" : text;
            StaticLayout cachedLayout = QIUSHI_LAYOUT_CACHE.get(String.valueOf(maxWidth) + "|" + content);
            mLayout = cachedLayout == null ? getStaticLayout(content, maxWidth) : cachedLayout;
        }

        int desiredWidth = mLayout.getWidth() + getPaddingLeft() + getPaddingRight();
        int desiredHeight = mLayout.getHeight() + getPaddingTop() + getPaddingBottom();
        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setText(CharSequence text) {
        this.text = text;
        mLayout = null;
        this.requestLayout();
    }

    public void setTextColor(int color) {
        mColor = color;
    }

    private static float textSize = 18;

    public void setTextSize(float textSize) {
        // Keys leave out text size, so a change from a non-zero size evicts every cached layout;
        // setting the same size keeps them.
        if (TextLayoutView.textSize != 0 && TextLayoutView.textSize != textSize) {
            TextLayoutView.textSize = textSize;
            invalidateLayoutCache();
        } else {
            TextLayoutView.textSize = textSize;
        }
    }
}
