/*
 * Pages through adolescent-mode videos, starting from the feed list cached in the app controller
 * and extending it from the server. Refresh asks for newer items with order inc and the first
 * item's score, then prepends them. Load-more asks with order desc and the last item's score, then
 * appends them. Results are checked against the current items before insertion, so duplicates are
 * dropped.
 */
package qsbk.app.remix.ui.adolescent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.remix.AppController;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.feed.BaseScrollableVideoFragment;

public class AdolescentVideoDetailFragment extends BaseScrollableVideoFragment {
    private String mOrder;
    private long mScore;

    /**
     * The arguments mirror the detail activity's extras; loadData reads them back.
     */
    public static Fragment newInstance(int pos, String order, long score) {
        Fragment fragment = new AdolescentVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putLong("score", score);
        bundle.putString("order", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("score", "" + mScore);
        params.put("order", mOrder);
        return params;
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPosition = bundle.getInt("pos", 0);
            mOrder = bundle.getString("order");
            mScore = bundle.getLong("score", 0L);
        }
        // With cached feeds the pager starts at the given position and checks at once whether to
        // load more. The score is reset to the last cached item's, so the next page follows on
        // from it. With no cache, a full refresh runs instead.
        ArrayList<Video> videos = AppController.getInstance().getTempCachedFeeds();
        if (videos != null) {
            mItems.addAll(videos);
            notifyDataSetChanged();
            mScore = getLastArticleScore();
            if (mPosition >= 0) {
                mViewPager.setCurrentItem(mPosition);
                checkLoadMore(mPosition);
            }
        } else {
            forceRefresh();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        List<Video> articles = BaseResponseExKt.getListResponse(response, "feeds", new TypeToken<List<Video>>() {
        });
        // An empty or missing load-more page ends load-more.
        boolean hasArticles = articles != null && articles.size() > 0;
        // Refresh replies never change mHasMore; only load-more replies do.
        if (!"inc".equals(mOrder)) {
            mHasMore = hasArticles;
        }

        if (hasArticles) {
            List<Video> newVideos = new ArrayList<>();
            for (int i = 0; i < articles.size(); i++) {
                Video video = articles.get(i);
                // contains relies on Video equality, so a video already in the pager is skipped.
                if (!mItems.contains(video)) {
                    newVideos.add(video);
                }
            }

            if ("inc".equals(mOrder)) {
                mItems.addAll(0, newVideos);
            } else {
                mItems.addAll(newVideos);
            }
            notifyDataSetChanged();
        }
        // After a refresh the pager jumps back to the first item, even when nothing new came back.
        if ("inc".equals(mOrder)) {
            mViewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void setRefreshRequestParams() {
        mOrder = "inc";
        mScore = getFirstArticleScore();
    }

    @Override
    public void setLoadMoreRequestParams() {
        mOrder = "desc";
        mScore = getLastArticleScore();
    }

    @Override
    public String getRequestUrl() {
        return "https://api.videoapp.example/v1/feed/index_alpha";
    }

    /**
     * Returns 0 for an empty list, a null first item or a non-positive score. For example, items
     * scored 900, 850 and 800 give 900 here and 800 from getLastArticleScore, so a refresh sends
     * inc with 900 and a load-more sends desc with 800.
     */
    private long getFirstArticleScore() {
        long score = 0L;

        if (mItems != null && mItems.size() > 0) {
            Video video = mItems.get(0);
            if (video != null && video.score > 0L) {
                score = video.score;
            }
        }

        return score;
    }

    private long getLastArticleScore() {
        long score = 0L;
        if (mItems != null && mItems.size() > 0) {
            Video video = mItems.get(mItems.size() - 1);
            if (video != null && video.score > 0L) {
                score = video.score;
            }
        }

        return score;
    }

    @Override
    public String getFrom() {
        return "hot";
    }
}
