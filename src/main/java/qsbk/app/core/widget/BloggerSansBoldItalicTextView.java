/*
 * Shows its text in the Blogger Sans bold italic typeface from FontLoader, and adds 4dp to its
 * measured width when the width spec is AT_MOST. The shorter constructors chain to the full one,
 * so the font is always set.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.FontLoader;
import app.config.ScreenUtils;

/**
 * 自定义BloggerSansBoldItalic字体的TextView
 */
public class BloggerSansBoldItalicTextView extends AppCompatTextView {
    public BloggerSansBoldItalicTextView(Context context) {
        this(context, null);
    }

    public BloggerSansBoldItalicTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloggerSansBoldItalicTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontLoader.getBloggerSansFontBoldItalic());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is measured normally first, then only the width is adjusted. EXACTLY and
        // UNSPECIFIED specs keep the measured width, while AT_MOST adds dp2Px(4), for example 12px
        // at 3x density.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            width += ScreenUtils.dp2Px(4);
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }

}
