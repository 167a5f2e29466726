/*
 * Hosts the adolescent video detail pager. It reads the start position, sort order and score from
 * the intent, closes if there are no cached feeds, and adds the detail fragment once under a fixed
 * tag. Results with the delete code go back to the caller; all other results are forwarded to that
 * fragment.
 */
package qsbk.app.remix.ui.adolescent;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;

import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.feed.BaseScrollableVideoActivity;

public class AdolescentVideoDetailActivity extends BaseScrollableVideoActivity {
    private static final String TAG_HOT_GRID_DETAIL = "hot_grid_detail";
    private int mPosition;
    private String mOrder;
    private long mScore;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra("pos", 0);
            mOrder = intent.getStringExtra("order");
            mScore = intent.getLongExtra("score", 0L);
        }

        List<Video> cachedFeeds = AppController.getInstance().getTempCachedFeeds();
        // Without cached feeds the pager has nothing to show, so the screen closes at once; a
        // negative position closes it too.
        if (cachedFeeds == null || cachedFeeds.size() == 0 || mPosition < 0) {
            finish();
            return;
        }

        // The tag lookup stops a second fragment being added when the activity is recreated and
        // the old fragment is restored.
        if (getSupportFragmentManager().findFragmentByTag(TAG_HOT_GRID_DETAIL) == null) {
            Fragment fragment = AdolescentVideoDetailFragment.newInstance(mPosition, mOrder, mScore);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, TAG_HOT_GRID_DETAIL).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1005 carries a deleteArticle extra, which is relayed to this activity's
        // caller before the detail view closes.
        if (resultCode == 1005) {
            Intent in = new Intent();
            in.putExtra("deleteArticle", data.getSerializableExtra("deleteArticle"));
            setResult(1005, in);
            finish();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_HOT_GRID_DETAIL);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
