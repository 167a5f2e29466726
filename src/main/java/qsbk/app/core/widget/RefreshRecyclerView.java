/*
 * Wraps a RecyclerView and a placeholder view in a two-way swipe-refresh layout, and loads a paged
 * list through a RequestCallback supplied by the caller. buildRefreshLogic must run first. It
 * stores the callback, gets an adapter over the shared mData list, installs the grid layout
 * manager, and wires pull gestures and scrolling to load or loadMore. load sends a GET with the
 * current page number and lets the callback turn the response into items. The items are appended,
 * mPage advances from the response, and the placeholder appears when the list is empty. A sequence
 * counter drops replies from requests that a newer load has superseded.
 */
package qsbk.app.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import qsbk.app.core.R;
import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;

public class RefreshRecyclerView<T> extends SwipeRefreshLayoutBoth {

    private static final String TAG = "RefreshRecyclerView";

    private static final int DEFAULT_COLUMN_NUM = 1;
    private static final int PAGE_FIRST = 1;
    private static final String DEFAULT_PAGE_KEY = "page";
    /**
     * Compared with the total item count after a successful load; for example, 5 items with more
     * pages left triggers a further page request at once.
     */
    private static final int LOAD_MORE_SLOP = 6;
    /**
     * Passed as the GridLayoutManager orientation, where RecyclerView's VERTICAL is 1.
     */
    private static final int DEFAULT_ORIENTATION = 1;

    private RecyclerView mRecyclerView;
    private EmptyPlaceholderView mEmptyView;

    private boolean mEnablePullDownToRefresh = true;
    private boolean mEnablePullUpToRefresh = true;

    private boolean mLoading = false;
    /**
     * Incremented by every load; each request's callbacks compare their captured value against it,
     * so only the newest request's success or failure handler touches the list.
     */
    private int mLoadSeq = 0;
    /**
     * Cleared when a page comes back empty or a request fails; while false, scrolling no longer
     * calls loadMore.
     */
    private boolean mHasMore = true;

    private int mOrientation = DEFAULT_ORIENTATION;
    private int mColumnNum = DEFAULT_COLUMN_NUM;
    private String mRefreshTag;

    private RecyclerView.Adapter<?> mAdapter;
    /**
     * Handed to the adapter in buildRefreshLogic, so every change here is followed by an adapter
     * notification to keep the two in step.
     */
    private final List<T> mData = new ArrayList<>();
    private GridLayoutManager mGridLayoutManager;
    private int mItemSpace;

    /**
     * Page sent with the next request: reset to PAGE_FIRST for a refresh, and set after each
     * success to the response's page value plus one.
     */
    private int mPage = PAGE_FIRST;
    /**
     * Used both as the query parameter name and as the response field that holds the page number.
     */
    public String mPageKey;

    private RequestCallback<T> mListener;
    private boolean mForbiddenLoadMore = false;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RefreshRecyclerView(Context context) {
        super(context, null);
        init(context, null);
    }

    private String getRequestTag() {
        // Gives each page its own tag, for example RefreshRecyclerView-2 when no custom tag is set
        // and mPage is 2.
        return (TextUtils.isEmpty(mRefreshTag) ? TAG : mRefreshTag) + "-" + mPage;
    }

    private void init(Context context, AttributeSet attrs) {
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mEmptyView = new EmptyPlaceholderView(context);
        // Added after the list so it draws on top of it; onMeasure and onLayout give it the list's
        // bounds.
        addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshRecyclerView);
            try {
                mColumnNum = a.getInteger(R.styleable.RefreshRecyclerView_columnNum, DEFAULT_COLUMN_NUM);
                // Read as a plain integer in dp and converted with dp2Px when the item decoration
                // is added.
                mItemSpace = a.getInteger(R.styleable.RefreshRecyclerView_itemSpace, 0);
                mOrientation = a.getInteger(R.styleable.RefreshRecyclerView_orient, DEFAULT_ORIENTATION);
                mPageKey = a.getString(R.styleable.RefreshRecyclerView_pageKey);
                if (TextUtils.isEmpty(mPageKey)) mPageKey = DEFAULT_PAGE_KEY;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the TypedArray is returned even when reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    public void addItem(int index, T item) {
        mData.add(index, item);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void buildRefreshLogic(RequestCallback<T> listener) {
        buildRefreshLogic(null, listener);
    }

    public void clearData() {
        mData.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public int dataSize() {
        return mData.size();
    }

    /**
     * Makes the widget visible and enabled, then on a later turn of the UI message queue starts a
     * first-page load with the spinner shown; if a load is already running, nothing is started.
     */
    public void forceRefresh() {
        mEmptyView.hide();
        setVisibility(VISIBLE);
        setEnabled(true);

        post(() -> {
            if (!mLoading) {
                setRefreshing(true);
                setRefreshRequestParams();
                load();
            }
        });
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mAdapter;
    }

    public int getColumnNum() {
        return mColumnNum;
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public EmptyPlaceholderView getEmptyView() {
        return mEmptyView;
    }

    /** SwipeRefreshLayout measures and places only its list: the empty view, a layer over the list, gets the list's size and place (none before init). */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mEmptyView != null && mEmptyView.getVisibility() != GONE) {
            mEmptyView.measure(MeasureSpec.makeMeasureSpec(mRecyclerView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mRecyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mEmptyView != null && mEmptyView.getVisibility() != GONE) {
            mEmptyView.layout(mRecyclerView.getLeft(), mRecyclerView.getTop(), mRecyclerView.getRight(), mRecyclerView.getBottom());
        }
    }

    public GridLayoutManager getGridLayoutManager() {
        return mGridLayoutManager;
    }

    public int getPage() {
        return mPage;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public boolean isDataEmpty() {
        return mData.isEmpty();
    }

    public boolean isFirstPage() {
        return mPage == PAGE_FIRST;
    }

    /**
     * Returns early without a callback, so it depends on buildRefreshLogic. The params supplier
     * puts the page key with the current mPage into the callback's map, or into a new map when
     * that is null.
     */
    private void load() {
        if (mListener == null) {
            RemixLogger.e(TAG, "load: mListener is null, return");
            return;
        }
        mLoading = true;
        final int seq = ++mLoadSeq;
        RequestBuilder.get(mListener.getRequestUrl())
                .tag(getRequestTag())
                .params(() -> {
                    Map<String, String> params = mListener.getRequestParams();
                    if (params == null) params = new HashMap<>();
                    params.put(mPageKey, "" + mPage);
                    return params;
                })
                .onSuccessCallback(response -> {
                    // A reply to a superseded request is ignored here, but onFinished below has no
                    // such check.
                    if (seq != mLoadSeq) return;
                    mListener.setEmptyContent(mEmptyView);
                    mRecyclerView.setVisibility(VISIBLE);
                    onRequestSuccess(response);
                    // The placeholder depends on the whole accumulated list, not just the page
                    // that arrived.
                    if (mData == null || mData.isEmpty()) {
                        mEmptyView.show();
                    } else {
                        mEmptyView.hide();
                        // Too few items to fill the list: fetch the next page right away
                        if (mData.size() < LOAD_MORE_SLOP && mHasMore) {
                            loadMore();
                        }
                    }
                })
                .onFailed((code, message) -> {
                    if (seq != mLoadSeq) return;
                    // With nothing loaded, an Activity context gets an error placeholder whose
                    // retry calls forceRefresh, and the list is hidden; items already shown stay
                    // visible.
                    if (mData.isEmpty()) {
                        if (getContext() instanceof Activity) {
                            mEmptyView.showError((Activity) getContext(), code, message, v -> forceRefresh());
                        } else {
                            mEmptyView.hide();
                        }
                        mRecyclerView.setVisibility(GONE);
                    } else {
                        mEmptyView.hide();
                        mRecyclerView.setVisibility(VISIBLE);
                    }
                    // Stops scroll-triggered paging until a later successful page sets mHasMore
                    // again.
                    mHasMore = false;
                    mListener.onFailed(code, message);
                })
                .onFinished(() -> {
                    // Runs for superseded requests too, so mLoading and the spinner are reset by
                    // whichever request finishes.
                    setRefreshing(false);
                    mLoading = false;
                    mListener.onFinished();
                })
                .request();
    }

    public void loadMore() {
        if (mForbiddenLoadMore) return;
        // First visible position plus the visible child count. For example, with 20 items in 2
        // columns, a first visible position of 12 and 6 children gives 18 >= 20 - 2, so the next
        // page loads. Requires the manager created in buildRefreshLogic.
        int lastVisibleItem = mGridLayoutManager.getChildCount() + mGridLayoutManager.findFirstVisibleItemPosition();
        if (lastVisibleItem >= mGridLayoutManager.getItemCount() - mColumnNum) {
            setLoadMoreRequestParams();
            load();
        } else {
            // Not near the end, so a bottom pull only stops its spinner without loading.
            setRefreshing(false);
        }
    }

    /**
     * A first-page response replaces the list and later pages append. A null or empty page sets
     * mHasMore false and, during a bottom pull, shows a no-more-content toast.
     */
    public void onRequestSuccess(BaseResponse response) {
        if (isFirstPage()) mData.clear();
        List<T> tmpPageData = mListener.onSuccess(response);
        mHasMore = tmpPageData != null && tmpPageData.size() > 0;
        if (mHasMore) {
            mData.addAll(tmpPageData);
        } else if (isRefreshing() && getDirection() == SwipeRefreshLayoutDirection.BOTTOM) {
            ToastUtils2.Short(R.string.no_more_content);
        }
        mAdapter.notifyDataSetChanged();
        // Uses the server's page field when it is present, otherwise the page just requested; for
        // example, a reply with page 3 leaves mPage at 4.
        mPage = response.parent.optInt(mPageKey, mPage) + 1;
    }

    public int removeItem(T item) {
        if (item != null && !mData.isEmpty()) {
            int index = mData.indexOf(item);
            if (index != -1) {
                mData.remove(index);
                if (mAdapter != null) {
                    // Notifies only this position so DefaultItemAnimator can animate the removal.
                    mAdapter.notifyItemRemoved(index);
                    return index;
                }
            }
        }
        return -1;
    }

    public void setForbiddenLoadMore(boolean forbiddenLoadMore) {
        mForbiddenLoadMore = forbiddenLoadMore;
    }

    public void setLoadMoreRequestParams() {
        if (isFirstPage()) {
            // Only page 1 is advanced, to 2; any other value already names the next page after a
            // success, so it is left unchanged.
            mPage++;
        }
    }

    @Keep
    public void setPullDownToRefresh(boolean enabled) {
        mEnablePullDownToRefresh = enabled;
    }

    public void setPullUpToRefresh(boolean enabled) {
        mEnablePullUpToRefresh = enabled;
    }

    public void setRefreshRequestParams() {
        mPage = PAGE_FIRST;
    }

    public void setRefreshTag(String refreshTag) {
        mRefreshTag = refreshTag;
    }

    public void updateData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    public void updatePage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Hooks for one list: the URL, extra params, an adapter over the shared list, and the
     * conversion of each response into a page of items. The remaining hooks default to empty
     * bodies, a plain empty text, or null.
     */
    public abstract static class RequestCallback<T> {
        /**
         * Receives the widget's own mData list, so the adapter sees every later change made here.
         */
        abstract public RecyclerView.Adapter<?> getAdapter(List<T> data);

        abstract public String getRequestUrl();

        public Map<String, String> getRequestParams() {
            return null;
        }

        /**
         * Returning null or an empty list ends paging.
         */
        abstract public List<T> onSuccess(BaseResponse response);

        public void onFailed(int err, String message) {
        }

        public void onFinished() {
        }

        public void setEmptyContent(EmptyPlaceholderView emptyView) {
            emptyView.setTextOnly(R.string.empty);
        }

        public String getTag() {
            return null;
        }
    }

    /**
     * Sets mListener, mAdapter and mGridLayoutManager, which load, loadMore and onRequestSuccess
     * all rely on, so it must run before any load.
     */
    public void buildRefreshLogic(List<T> data, RequestCallback<T> listener) {
        mListener = listener;
        // Initial items enter the shared list before the adapter is built, so they show without a
        // request.
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }

        mAdapter = listener.getAdapter(mData);
        setOnRefreshListener(direction -> {
            // Pull-down reloads from page 1 even while another load runs, and the sequence counter
            // drops the older reply; pull-up is ignored mid-load.
            if (direction == SwipeRefreshLayoutDirection.TOP) {
                setRefreshRequestParams();
                load();
            } else if (direction == SwipeRefreshLayoutDirection.BOTTOM && !mLoading) {
                loadMore();
            }
        });

        mGridLayoutManager = new SafeGridLayoutManager(getContext(), mColumnNum, mOrientation, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // A BaseQuickAdapter attaches itself through bindToRecyclerView; any other adapter is set
        // directly.
        if (mAdapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter) mAdapter).bindToRecyclerView(mRecyclerView);
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }
        if (mItemSpace > 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2Px(mItemSpace)));
        }
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only forward scrolls (dy > 0), with more pages left and no load running, check
                // the loadMore threshold.
                if (!mLoading && mHasMore && dy > 0) {
                    RefreshRecyclerView.this.loadMore();
                }
            }
        });

        setOnChildScrollCallback(new ChildScrollCallback() {
            @Override
            public boolean canChildScrollDown(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child) {
                // Returning true tells the layout the child can still scroll at that edge, so no
                // pull starts there; a false flag forces true.
                return !mEnablePullDownToRefresh || parent.canScrollVertically(child, 1);
            }

            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayoutBoth parent, @Nullable View child) {
                return !mEnablePullUpToRefresh || parent.canScrollVertically(child, -1);
            }
        });

        // The placeholder stays hidden until the first load reports a result.
        mEmptyView.hide();
    }

}
