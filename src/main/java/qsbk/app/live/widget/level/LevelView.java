package qsbk.app.live.widget.level;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.live.LevelTextHelper;
import qsbk.app.live.R;

/**
 * Level badge. The anchor-level slot of the user card (id tv_anchor_lv) shows the anchor level,
 * every other one the user level; setLevelAndName shows a family badge.
 */
public class LevelView extends AppCompatTextView {

    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLevel(int level) {
        if (getId() == R.id.tv_anchor_lv) {
            LevelTextHelper.setAnchorLevelText(this, level);
        } else {
            LevelTextHelper.setLevelText(this, level);
        }
    }

    /** Family badge: the badge name on the colour of the family level. */
    public void setLevelAndName(int level, String name) {
        LevelTextHelper.setLevelText(this, level);
        setText(name);
    }
}
