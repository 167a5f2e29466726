/*
 * An AppCompatImageView that keeps the two standard constructors and adds no drawing or behavior
 * of its own.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of the live user card.
 */
public class TransformImageView extends AppCompatImageView {

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
