/*
 * Feeds a pager of one user's videos, starting from the list cached in the app controller and
 * opening at the given position. Further items come from the user's endpoint, using a page number
 * and the id of the last loaded video as a cursor. A refresh resets the page and cursor, while a
 * load-more takes the cursor from the current list. A success clears the list when the cursor is
 * zero and then appends the new feeds. An empty page clears the has-more flag.
 */
package qsbk.app.remix.ui.feed;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.remix.AppController;
import qsbk.app.remix.model.Video;

public class UserVideoFragment extends BaseScrollableVideoFragment {

    public static final String VIDEO_SOURCE_USER = "personal_feed";

    private long mUserId;
    private int mPage = 1;
    private long mLast = 0L;

    /**
     * Returns the id of the last loaded video as the paging cursor, or 0 when the list is empty,
     * its last entry is null or its id is not positive. For example, a list ending in id 987 gives
     * 987.
     */
    private long getLastArticleTimestamp() {
        long last = 0L;
        if (mItems != null && mItems.size() > 0) {
            Video lastVideo = mItems.get(mItems.size() - 1);
            if (lastVideo != null && lastVideo.id > 0L) {
                last = lastVideo.id;
            }
        }
        return last;
    }

    public static UserVideoFragment newInstance(long userId, int pos, int page) {
        UserVideoFragment fragment = new UserVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("userId", userId);
        arguments.putInt("pos", pos);
        arguments.putInt("page", page);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Both values are sent as decimal strings; last_id 0 marks a request from the start of the
        // list.
        params.put("last_id", mLast + "");
        params.put("page", mPage + "");
        return params;
    }

    @Override
    public String getRequestUrl() {
        // The user id fills the single path placeholder, so user 42 gives .../user/42/pic.
        return String.format("https://api.app-host.example/v1/user/%1$s/pic", mUserId);
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPosition = arguments.getInt("pos", 0);
            // The default of 1 applies only when the key is absent.
            mPage = arguments.getInt("page", 1);
            mUserId = arguments.getLong("userId", 0);
        }
        ArrayList<Video> items = AppController.getInstance().getTempCachedFeeds();
        if (items != null) {
            // Cached items are copied into the list, and the cursor is taken from them so the
            // first load-more continues after the last cached video.
            mItems.addAll(items);
            notifyDataSetChanged();
            mLast = getLastArticleTimestamp();
            if (mPosition >= 0) {
                mViewPager.setCurrentItem(mPosition);
                checkLoadMore(mPosition);
            }
        } else {
            // With no cached list, nothing is shown until a full refresh loads the first page.
            forceRefresh();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // A zero cursor means this reply answers a refresh, so old items are removed before the
        // new page is added.
        if (mLast == 0L) {
            mItems.clear();
            notifyDataSetChanged();
        }

        // The page number returned by the server replaces the local one.
        mPage = response.parent.optInt("page");
        List<Video> items = BaseResponseExKt.getListResponse(
                response, "feeds", new TypeToken<List<Video>>() {
                }
        );
        // A missing or empty feeds list ends paging, and nothing is appended.
        mHasMore = items != null && items.size() > 0;
        if (mHasMore) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadMoreRequestParams() {
        mLast = getLastArticleTimestamp();
    }

    @Override
    public void setRefreshRequestParams() {
        mPage = 1;
        mLast = 0L;
    }

    @Override
    public String getFrom() {
        return VIDEO_SOURCE_USER;
    }
}
