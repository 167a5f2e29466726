/*
 * Shows its text in the Bebas Neue Regular typeface from FontLoader. The shorter constructors
 * chain to the three-argument one, so every path sets the font.
 */
package qsbk.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.FontLoader;

/**
 * 自定义BebasNeueRegular字体的TextView
 */
public class BebasNeueRegularTextView extends AppCompatTextView {
    public BebasNeueRegularTextView(Context context) {
        this(context, null);
    }

    public BebasNeueRegularTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BebasNeueRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied the XML attributes, so this typeface replaces any one set
        // there.
        setTypeface(FontLoader.getBebasNeueRegular());
    }
}
