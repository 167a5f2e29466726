/*
 * Shows the level-up card: its content is inflated once and reused, and each call rebinds the
 * avatar and level, cancels any pending hide, shows the view and scales the content in over 400
 * ms. A hide is then scheduled 3000 ms later, so a second call within that time restarts the full
 * 3 seconds. Detaching from the window cancels the pending hide.
 */
package qsbk.app.live.widget.level;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.live.LevelTextHelper;
import qsbk.app.live.R;

/**
 * Celebrates the user's level-up in the room: avatar and new level pop in and fade after 3 s.
 */
public class LevelUpView extends FrameLayout {
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the hide that was posted.
     */
    private final Runnable mHideRunnable = () -> setVisibility(GONE);
    private View mContent;

    public LevelUpView(Context context) {
        this(context, null);
    }

    public LevelUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until the first showLevelUp.
        setVisibility(GONE);
    }

    public void showLevelUp(String avatar, int level) {
        if (mContent == null) {
            mContent = LayoutInflater.from(getContext()).inflate(R.layout.inflate_level_up, this, false);
            addView(mContent);
        }
        SimpleDraweeView avatarView = mContent.findViewById(R.id.iv_levelup_avatar);
        TextView levelView = mContent.findViewById(R.id.tv_up_level);
        if (avatarView != null) avatarView.setImageURI(avatar);
        if (levelView != null) LevelTextHelper.setLevelText(levelView, level);
        // Cancels an earlier hide so that a repeat call keeps the view up for a full 3 s from now.
        removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        // Two separate animators run together, growing the content from 30% to full size on both
        // axes.
        ObjectAnimator.ofFloat(mContent, "scaleX", 0.3f, 1f).setDuration(400).start();
        ObjectAnimator.ofFloat(mContent, "scaleY", 0.3f, 1f).setDuration(400).start();
        postDelayed(mHideRunnable, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pending hide from running after the view has left the window.
        removeCallbacks(mHideRunnable);
    }
}
