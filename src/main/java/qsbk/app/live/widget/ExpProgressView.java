package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal experience bar; the secondary progress previews the exp a gift would add.
 */
public class ExpProgressView extends ProgressBar {

    public ExpProgressView(Context context) {
        this(context, null);
    }

    public ExpProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ExpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }
}
