package qsbk.app.remix.ui.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.VideoPagerAdapter;

/**
 * A pager of videos (one FeedFragment each) fed by a paged list request: pull to refresh asks for
 * newer items, and coming near the end of the list asks for more. Subclasses say where the list
 * comes from and how a response merges into mItems.
 */
public abstract class BaseScrollableVideoFragment extends BaseFragment {

    private static final int LOAD_MORE_THRESHOLD = 2;

    protected final List<Video> mItems = new ArrayList<>();
    protected ViewPager mViewPager;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected VideoPagerAdapter mAdapter;
    protected boolean mHasMore = true;
    protected int mPosition;
    private boolean mLoading;

    public abstract String getRequestUrl();

    public abstract Map<String, String> getRequestParams();

    /** Fills mItems (from a cache or by forceRefresh) when the page is first shown. */
    public abstract void loadData();

    public abstract void onRequestSuccess(BaseResponse response);

    public abstract void setRefreshRequestParams();

    public abstract void setLoadMoreRequestParams();

    /** The source name the pages report in their stats. */
    public abstract String getFrom();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scrollable_video;
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = findViewById(R.id.scrollable_swipe_refresh);
        mViewPager = findViewById(R.id.scrollable_view_pager);
        mAdapter = new VideoPagerAdapter(getChildFragmentManager(), mItems, getFrom());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                checkLoadMore(position);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::forceRefresh);
    }

    @Override
    public void initData() {
        loadData();
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Asks for the next page once the shown item is among the last few. */
    public void checkLoadMore(int position) {
        if (mHasMore && !mLoading && position >= mItems.size() - LOAD_MORE_THRESHOLD) {
            setLoadMoreRequestParams();
            request();
        }
    }

    public void forceRefresh() {
        if (mLoading) {
            return;
        }
        setRefreshRequestParams();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        request();
    }

    public void setSwipeRefreshLayoutEnable(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    private void request() {
        mLoading = true;
        RequestBuilder.get(getRequestUrl())
                .params(getRequestParams())
                .lifecycle(this)
                .tag(getClass().getSimpleName())
                .onSuccessCallback(this::onRequestSuccess)
                .onFinished(() -> {
                    mLoading = false;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                })
                .request();
    }
}
