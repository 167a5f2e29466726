/*
 * Loads one tab of a topic's feed: the "cate" value (e.g. "hotest" or "newest") and the topic come
 * in as fragment arguments and are sent with every request. Paging keeps one cursor each for
 * "comm" and "remix" items, taken from the items already loaded. Tapping an item opens its detail
 * screen, while a removal callback drops the item from the list. A helper auto-plays videos in the
 * visible area and is paused when the tab is hidden and released on destroy.
 */
package qsbk.app.feed.ui.topic;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import autoplay.VisibleAreaAutoPlayHelper;

import qsbk.app.core.model.FeedItem;
import qsbk.app.core.model.Topic;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.feed.R;
import qsbk.app.feed.adapter.FeedListAdapter;
import qsbk.app.feed.ui.FeedDetailActivity;

public class TopicFeedFragment extends BaseFragment {
    private static final String ARGS_TYPE = "type";
    private String mType;
    private RefreshRecyclerView<FeedListAdapter.FeedListItem> mRefreshRecyclerView;

    /**
     * Paging cursors sent to the server; both are 0 for the first page.
     */
    private long mCommPosition = 0;
    private long mRemixPosition = 0;

    private Topic mTopic;
    private VisibleAreaAutoPlayHelper mAutoPlayVideoHelper;

    /**
     * Walks the loaded list and returns the smallest position among items whose communityType
     * equals the given type, or 0 if there is none. Example: "comm" items at positions 50, 30 and
     * 40 give 30. Entries with no feed item are skipped.
     */
    private long getLastArticlePosition(String type) {
        List<FeedListAdapter.FeedListItem> data = mRefreshRecyclerView.getData();
        long result = 0;
        for (int index = data.size() - 1; index >= 0; index--) {
            FeedItem item = FeedListAdapter.getFeedItem(data, index);
            if (item == null) {
                continue;
            }
            if (type.equals(item.communityType)) {
                if (result == 0 || item.position < result) {
                    result = item.position;
                }
            }
        }
        return result;
    }

    public static Fragment newInstance(Topic topic, String type) {
        Fragment fragment = new TopicFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topic);
        bundle.putString(ARGS_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void enableRefresh(boolean enable) {
        if (mRefreshRecyclerView != null) {
            // With fewer than two items the whole list is enabled or disabled. Otherwise it stays
            // enabled and only the pull-up-to-refresh setting follows the flag.
            if (mRefreshRecyclerView.getData().size() < 2) {
                mRefreshRecyclerView.setEnabled(enable);
            } else {
                mRefreshRecyclerView.setEnabled(true);
                mRefreshRecyclerView.setPullUpToRefresh(enable);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_feed;
    }

    @Override
    public void initData() {
        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<FeedListAdapter.FeedListItem>() {
            @Override
            public RecyclerView.Adapter<?> getAdapter(List<FeedListAdapter.FeedListItem> data) {
                FeedListAdapter adapter = new FeedListAdapter(data, "topic");
                adapter.setOnItemClickListener((parent, view, position, id) -> {
                    // A position of -1 means the item was removed
                    if (position == -1) {
                        mRefreshRecyclerView.getData().remove(view.getTag());
                        mRefreshRecyclerView.getAdapter().notifyDataSetChanged();
                        if (mRefreshRecyclerView.getData().isEmpty()) {
                            mRefreshRecyclerView.getEmptyView().show();
                        }
                    } else {
                        FeedItem item = FeedListAdapter.getFeedItem(mRefreshRecyclerView.getData(), position);
                        FeedDetailActivity.launch(getActivity(), item, FeedDetailActivity.REQUEST_CODE_FEED, false);
                    }
                });
                return adapter;
            }

            @Override
            public Map<String, String> getRequestParams() {
                // A fresh load resets both cursors to 0. Each later page asks for items after the
                // smallest position already loaded for each type.
                if (mRefreshRecyclerView.isFirstPage()) {
                    mCommPosition = 0;
                    mRemixPosition = 0;
                } else {
                    mCommPosition = getLastArticlePosition("comm");
                    mRemixPosition = getLastArticlePosition("remix");
                }

                Map<String, String> params = new HashMap<>();
                params.put("comm_position", String.valueOf(mCommPosition));
                params.put("remix_position", String.valueOf(mRemixPosition));
                params.put("cate", mType);
                // A missing topic only drops the topic_id parameter; the request is still sent.
                if (mTopic != null) {
                    params.put("topic_id", String.valueOf(mTopic.id));
                }
                return params;
            }

            @Override
            public List<FeedListAdapter.FeedListItem> onSuccess(BaseResponse response) {
                List<FeedItem> items = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<FeedItem>>() {
                });
                return FeedListAdapter.wrap(items);
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView view) {
                // The empty placeholder's button runs the same forced refresh used for the first
                // load.
                view.setEmptyContent(false, R.drawable.feed_detail_no_comment, getString(R.string.feed_empty), 0, getString(R.string.goto_refresh), v -> {
                    mRefreshRecyclerView.forceRefresh();
                });
            }

            @Override
            public String getRequestUrl() {
                return "https://api.feedapp.example/v1/community/index";
            }
        });
        // Requests the first page as soon as the refresh logic is set up.
        mRefreshRecyclerView.forceRefresh();

        // Auto-play looks for players by the view_video id inside each list item.
        mAutoPlayVideoHelper = new VisibleAreaAutoPlayHelper(R.id.view_video);
        mAutoPlayVideoHelper.attachToRecyclerView(mRefreshRecyclerView.getRecyclerView());
    }

    @Override
    public void initView() {
        mRefreshRecyclerView = findViewById(R.id.recyclerview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the topic and feed type here, before initData builds the request parameters that
        // use them.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTopic = (Topic) bundle.getSerializable("topic");
            mType = bundle.getString(ARGS_TYPE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case is handled; playback is paused when this tab leaves the screen.
        if (!isVisibleToUser && mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAutoPlayVideoHelper != null) {
            mAutoPlayVideoHelper.onDestroy();
        }
    }
}
