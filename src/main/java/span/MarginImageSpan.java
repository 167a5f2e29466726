/*
 * Reserves margin pixels on both sides of an image span and draws the image between them.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An ImageSpan with the given margin on its left and right. */
public class MarginImageSpan extends ImageSpan {
    private final int margin;

    public MarginImageSpan(Drawable drawable, int verticalAlignment, int margin) {
        super(drawable, verticalAlignment);
        this.margin = margin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Worked example: a 40 px wide drawable with margin 6 takes 52 px. draw moves it right by
        // 6, so 6 px stay free after it.
        return super.getSize(paint, text, start, end, fm) + 2 * margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x + margin, top, y, bottom, paint);
    }
}
