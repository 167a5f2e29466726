package qsbk.app.core.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A single-line text that scrolls (marquee, endlessly) when it does not fit. */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Whether the text is wider than the room for it; scrolling runs only then. Call after layout. */
    public boolean marqueeAble() {
        CharSequence text = getText();
        int room = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        boolean overflow = text != null && room > 0 && getPaint().measureText(text, 0, text.length()) > room;
        setSelected(overflow);
        return overflow;
    }

    /** Starts (or restarts) the scrolling. */
    public void startScroll() {
        setSelected(false);
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }

    /** True while the text is not scrolling. */
    public boolean isPaused() {
        return !isSelected();
    }
}
