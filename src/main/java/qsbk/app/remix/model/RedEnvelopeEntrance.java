/*
 * Converts stored placement values into FrameLayout parameters anchored at the top-right corner.
 * top, right and width are fractions of the screen size and ratio divides width to give height.
 */
package qsbk.app.remix.model;

import android.view.Gravity;
import android.widget.FrameLayout;

import java.io.Serializable;

import app.config.ScreenUtils;

public class RedEnvelopeEntrance implements Serializable {

    public String gate;
    public float top;
    public float right;
    public float width;
    public float ratio;

    public RedEnvelopeEntrance() {
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        int width = ScreenUtils.getScreenExactWidth();
        int height = ScreenUtils.getScreenExactHeight();
        // Starts as a square a quarter of the screen wide; on a 1080px screen, width 0.2 and ratio
        // 0.5 give 216 wide and 432 high.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width / 4, width / 4);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        if (this.width > 0f) {
            layoutParams.width = (int) (width * this.width);
        }

        if (ratio > 0f) {
            layoutParams.height = (int) (layoutParams.width / ratio);
        }

        // Zero or negative right falls back to a 12dp margin.
        if (right > 0f) {
            layoutParams.rightMargin = (int) (width * right);
        } else {
            layoutParams.rightMargin = ScreenUtils.dp2Px(12);
        }
        // Only a negative top falls back to 120dp; zero places it flush at the top.
        if (top < 0f) {
            layoutParams.topMargin = ScreenUtils.dp2Px(120);
        } else {
            layoutParams.topMargin = (int) (height * top);
        }
        return layoutParams;
    }
}
