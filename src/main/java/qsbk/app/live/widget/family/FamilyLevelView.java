package qsbk.app.live.widget.family;

import android.content.Context;
import android.util.AttributeSet;

import qsbk.app.live.widget.level.LevelView;

/**
 * Family badge: the family's badge name on the colour of its level.
 */
public class FamilyLevelView extends LevelView {

    public FamilyLevelView(Context context) {
        super(context);
    }

    public FamilyLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
