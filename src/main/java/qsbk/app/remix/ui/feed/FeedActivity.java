package qsbk.app.remix.ui.feed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import qsbk.app.remix.model.Video;

/** One video (the "article" extra) on its own page, opened from messages, pushes and deep links. */
public class FeedActivity extends BaseScrollableVideoActivity {

    private static final String TAG_FEED = "feed";

    @Override
    public void initData() {
        Video video = (Video) getIntent().getSerializableExtra("article");
        if (video == null) {
            finish();
            return;
        }
        attachContentFragment(FeedFragment.newInstance(video, 0, getIntent().getStringExtra("from")), TAG_FEED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005: the video was deleted on the next screen; the opener is told and this page closes.
        if (resultCode == 1005) {
            setResult(1005, data);
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FEED);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
