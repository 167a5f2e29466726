/*
 * A clickable text span that draws its text in one fixed color, always underlined, while
 * subclasses supply the click handling; the color comes from a color int, a color resource, or the
 * next int in a Parcel.
 */
package app.time;

import android.content.res.Resources;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

/**
 * 可以设置前景色的的ClickableSpan
 */
public abstract class ColorClickableSpan extends ClickableSpan {
    /**
     * 字体颜色
     */
    private final int mColor;

    public ColorClickableSpan(@ColorInt int color) {
        mColor = color;
    }

    public ColorClickableSpan(@ColorRes int colorId, Resources res) {
        // The resource is resolved once here, so later resource changes do not affect this span.
        mColor = res.getColor(colorId);
    }

    public ColorClickableSpan(@NonNull Parcel in) {
        // Reads exactly one int, so the parcel must be positioned at the color value.
        mColor = in.readInt();
    }

    @ColorInt
    public int getForegroundColor() {
        return mColor;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(true);
    }

}
