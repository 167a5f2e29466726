package qsbk.app.remix.ui.feed;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

/**
 * Full-screen host of a video page (a FeedFragment, or a pager of them): content goes into
 * R.id.container, with a comment bar the pages may show over the bottom.
 */
public abstract class BaseScrollableVideoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scrollable_video;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /** Adds the page unless one with the same tag is already there (as after a recreate). */
    public void attachContentFragment(Fragment fragment, String tag) {
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).commitAllowingStateLoss();
        }
    }

    /** Height of the system navigation bar that covers the bottom of the screen (0 when none). */
    public int getNavigationHideHeight() {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(real);
        getWindowManager().getDefaultDisplay().getMetrics(shown);
        return Math.max(0, real.heightPixels - shown.heightPixels);
    }

    public void setCommentLayoutVisibility(int visibility) {
        View commentLayout = findViewById(R.id.scrollable_comment_layout);
        if (commentLayout != null) {
            commentLayout.setVisibility(visibility);
        }
    }

    public void setSwipeRefreshLayoutEnable(boolean enable) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseScrollableVideoFragment) {
                ((BaseScrollableVideoFragment) fragment).setSwipeRefreshLayoutEnable(enable);
            }
        }
    }
}
