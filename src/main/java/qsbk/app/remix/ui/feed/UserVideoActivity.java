/*
 * Opens a pager of one user's videos from the feed list cached in the app controller. It hands the
 * position, page and user id from the launching intent to a fragment. It also passes on results
 * from screens it starts: a delete result closes it and goes back to its caller, while any other
 * result goes to the fragment.
 */
package qsbk.app.remix.ui.feed;

import android.content.Intent;

import java.util.List;

import qsbk.app.remix.AppController;
import qsbk.app.remix.model.Video;

public class UserVideoActivity extends BaseScrollableVideoActivity {

    /**
     * Tag under which the content fragment is attached; it is used again to find that fragment
     * when forwarding results.
     */
    private String TAG_USER_VIDEO = "user_video";

    private int mPosition;
    private int mPage;
    private long mUserId;

    private List<Video> mItems;

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra("pos", 0);
            mPage = intent.getIntExtra("page", 0);
            mUserId = intent.getLongExtra("userId", 0);
        }
        mItems = AppController.getInstance().getTempCachedFeeds();
        // With nothing cached, or a negative position or user id, the screen closes before any
        // fragment is attached.
        if (mItems == null || mItems.size() == 0 || mPosition < 0 || mUserId < 0) {
            finish();
            return;
        }
        attachContentFragment(UserVideoFragment.newInstance(mUserId, mPosition, mPage), TAG_USER_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1005: the article was deleted on the next screen
        if (resultCode == 1005) {
            Intent intent = new Intent();
            // The deleted item is passed on under the same key, so the screen that launched this
            // one can drop it too.
            intent.putExtra("deleteArticle", data.getSerializableExtra("deleteArticle"));
            setResult(1005, intent);
            finish();
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_USER_VIDEO) != null) {
            getSupportFragmentManager().findFragmentByTag(TAG_USER_VIDEO).onActivityResult(requestCode, resultCode, data);
        }
    }
}
