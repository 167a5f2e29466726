/*
 * A rating bar that keeps the two standard AppCompatRatingBar constructors and adds no behavior of
 * its own.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Star rating of a 1v1 user card.
 */
public class RatingView extends AppCompatRatingBar {

    public RatingView(Context context) {
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
