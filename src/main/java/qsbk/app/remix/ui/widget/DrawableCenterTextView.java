/*
 * Centres a left compound drawable together with the text by shifting the canvas before the
 * TextView draws.
 */
package qsbk.app.remix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables != null) {
            Drawable leftDrawable = compoundDrawables[0];
            if (leftDrawable != null) {
                // Content width is text width plus drawable width plus drawable padding. With a
                // 300 px view, 100 px of text, a 40 px drawable and 10 px padding, the shift is
                // (300 - 150) / 2 = 75. Only the left drawable, at index 0, triggers the shift.
                float textWidth = getPaint().measureText(getText().toString());
                float drawableWidth = leftDrawable.getIntrinsicWidth();
                float drawablePadding = getCompoundDrawablePadding();
                float actRealWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - actRealWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
