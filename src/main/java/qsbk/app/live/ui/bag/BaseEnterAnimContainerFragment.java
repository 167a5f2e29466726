/*
 * Base for market-styled pager containers that can play a user-entrance animation over their
 * pages. initView colors the container and background and wires the animation listener, so it must
 * run before showEnterAnim. A view with id masked is shown for the length of the animation and
 * hidden when it ends. showEnterAnim adds a message only when the animation view is free, so
 * messages that arrive during playback are dropped.
 */
package qsbk.app.live.ui.bag;

import android.view.View;
import android.view.animation.Animation;

import app.config.SimpleAnimationListener;

import qsbk.app.core.ui.base.BaseGridPagerFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.widget.barrage.UserEnterAnimView;

public abstract class BaseEnterAnimContainerFragment extends BaseGridPagerFragment {
    /**
     * Set in initView; showEnterAnim dereferences it without a null check.
     */
    private UserEnterAnimView mUserEnterAnimView;

    @Override
    public void initView() {
        super.initView();
        View dynamicView = findViewById(R.id.dynamic_adjust_position_contain);
        dynamicView.setBackgroundColor(getResources().getColor(R.color.market_background_color));
        mUserEnterAnimView = findViewById(R.id.user_enter_anim_view);
        // A bottom margin of 0 places the small animation flush with the container's bottom.
        mUserEnterAnimView.updateSmallAnimBottomMargin(0);
        mUserEnterAnimView.setOnAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Looked up on each callback and null-checked, so layouts without a masked view
                // still work.
                View maskView = findViewById(R.id.masked);
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                View maskView = findViewById(R.id.masked);
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });
        // mBgIv is inherited and may be null, so it is colored only when present.
        if (mBgIv != null) {
            mBgIv.setBackgroundColor(getResources().getColor(R.color.market_background_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_enter_anim_container;
    }

    public void showEnterAnim(LiveEnterMessage message) {
        // No queueing: a message that arrives while the view is busy or already holds content is
        // discarded.
        if (mUserEnterAnimView.isAvailableAndEmpty()) {
            mUserEnterAnimView.addEnterMessage(message);
        }
    }
}
