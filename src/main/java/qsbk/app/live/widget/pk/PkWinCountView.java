/*
 * Shows a win-count icon and number side by side, taking the icon and starting text colour from
 * the android:src and android:textColor XML attributes. It hides itself when setWinCount gets a
 * count of zero or below.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import qsbk.app.live.R;

public class PkWinCountView extends LinearLayout {

    private TextView tvWinCount;
    private ImageView ivWinCount;

    public PkWinCountView(Context context) {
        this(context, null);
    }

    public PkWinCountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkWinCountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.pk_win_count_view, this);
        ivWinCount = findViewById(R.id.iv_win_count);
        tvWinCount = findViewById(R.id.tv_win_count);
        if (attrs != null) {
            // Only a colour given as a resource reference is picked up; a literal colour or a
            // missing attribute yields 0, and the text falls back to opaque white.
            int textColorRes = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "textColor", 0);
            tvWinCount.setTextColor(textColorRes != 0 ? getResources().getColor(textColorRes) : 0xFFFFFFFF);
            ivWinCount.setImageResource(attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "src", 0));
        }
    }

    public void setWinCount(boolean ownerWin, long count) {
        setVisibility(count > 0 ? VISIBLE : GONE);
        // Overrides the colour read from XML: opaque white when the owner won, 0xFFFFEB00
        // otherwise. The text is still updated while the view is hidden.
        tvWinCount.setTextColor(ownerWin ? 0xFFFFFFFF : 0xFFFFEB00);
        tvWinCount.setText(String.valueOf(count));
    }

}
