package qsbk.app.remix.ui.feed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import qsbk.app.remix.model.Video;

/** One video (the "article" extra, or the route's videoId) on its own page, opened from messages, pushes and deep links. */
@Route(path = "/video/detail")
public class FeedActivity extends BaseScrollableVideoActivity {

    private static final String TAG_FEED = "feed";

    /** The route's query parameters (ARouter puts the declared ones into the extras). */
    @Autowired(name = "videoId")
    public String videoId;
    @Autowired(name = "from")
    public String from;

    @Override
    public void initData() {
        Video video = (Video) getIntent().getSerializableExtra("article");
        String id = getIntent().getStringExtra("videoId");
        if (video == null && !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            video = Video.generate(Long.parseLong(id));
        }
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
