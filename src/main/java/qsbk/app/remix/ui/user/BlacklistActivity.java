/*
 * Shows the signed-in user's block list in a paged, pull-to-refresh RecyclerView and lets entries
 * be removed from it. initData wires up the views that initView looks up, then forceRefresh loads
 * page 1; the scroll and touch listeners call doLoadMore, which advances mIndex and calls onLoad
 * for the next page of 20. mIndex, mHasMore and isLoading are the shared state that gates these
 * loads, and onLoad's callbacks drop stale pages and roll mIndex back on failure.
 * deleteUserFormBlacklist posts an unblock request and removes that user's row on success.
 */
package qsbk.app.remix.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.BlacklistAdapter;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

public class BlacklistActivity extends BaseActivity {
    /**
     * Used only as the look-ahead in doLoadMore: the next page is requested once the last visible
     * row is within two rows of the end.
     */
    private static final int COLUMN_NUM = 2;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EmptyPlaceholderView mEmpty;

    private LinearLayoutManager mLayoutManager;
    private BlacklistAdapter mAdapter;
    private final ArrayList<User> mItems = new ArrayList<>();

    /**
     * One-based number of the most recently requested page; onLoad reads it for the page parameter
     * and the staleness check.
     */
    private int mIndex = 1;
    /**
     * mHasMore is cleared when a page comes back empty; isLoading is true from onPreExecute to
     * onFinished. Both stop the listeners from starting another load.
     */
    private boolean mHasMore = true, isLoading = false;

    private void doLoadMore() {
        int visibleItemCount = mLayoutManager.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
        // For example, with 20 items loaded, the first visible at 12 and 6 visible, 18 >= 18, so
        // page 2 is requested.
        if (visibleItemCount + firstVisibleItems >= totalItemCount - (COLUMN_NUM)) {
            // Increment before onLoad, because onLoad captures mIndex as the page it asks for.
            mIndex++;
            onLoad();
        }
    }

    private void forceRefresh() {
        // Posting defers the call until the layout can show the refresh spinner.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onLoad();
        });
    }

    private void onLoad() {
        final int page = mIndex;
        // Held in an array so the success lambda can set it and onFinished can read it.
        final boolean[] succeeded = {false};
        RequestBuilder.get("https://api.app.example/v1/user/blocklist", AccountManager.getInstance().getUserId())
                .param("page", mIndex + "")
                .param("count", "20")
                .onPreExecute(() -> {
                    isLoading = true;
                })
                .onSuccessCallback((response) -> {
                    // A response for a page other than the current one is outdated and dropped.
                    if (page != mIndex) {
                        return;
                    }
                    succeeded[0] = true;
                    // Page 1 replaces the list rather than appending to it.
                    if (page == 1) {
                        mItems.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // Parses the "data" field of the response as a list of users.
                    List<User> items = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<User>>() {});
                    if (items != null && items.size() > 0) {
                        mHasMore = true;
                        mItems.addAll(items);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        //没有数据了
                        mHasMore = false;
                    }
                    setupEmpty();
                }).onFinished(() -> {
                    // A failed later page that is still current steps mIndex back, so the next
                    // scroll asks for it again: if page 3 fails, mIndex returns to 2 and
                    // doLoadMore requests 3 once more.
                    if (!succeeded[0] && page > 1 && page == mIndex) {
                        mIndex--;
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                }).request();
    }

    private void setupEmpty() {
        boolean hasData = (mItems != null && !mItems.isEmpty());
        // The hasData flag decides whether the placeholder image and blacklist_empty text are
        // shown.
        mEmpty.setEmptyContent(hasData, R.drawable.core_empty_img_common, R.string.blacklist_empty);
    }

    public void deleteUserFormBlacklist(User user) {
        // Returns without a request when there is no user or nobody is logged in.
        if (user == null || !AppNavigator.isLogin()) return;
        RequestBuilder.post("https://api.app.example/v1/user/%s/unblock", user.id)
                .param("f_source", user.getOriginStr())
                .param("f_uid", user.getOriginIdStr())
                .onPreExecute(() -> showSavingDialog(R.string.blacklist_delete_processing))
                .onSuccessCallback((response) -> {
                    ToastUtils2.Short(R.string.blacklist_delete_success);
                    // If the user is no longer in mItems, for example after a reload, only the
                    // toast and empty check run.
                    final int indexToRemove = mItems.indexOf(user);
                    if (indexToRemove != -1) {
                        mItems.remove(indexToRemove);
                        // Notifying the single removed position animates just that row instead of
                        // rebinding the whole list.
                        mAdapter.notifyItemRemoved(indexToRemove);
                    }
                    setupEmpty();
                })
                .onFinished(this::hideSavingDialog)
                .request();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {

        setUp();
        setTitle(getString(R.string.setting_blacklist));

        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh restarts paging from page 1.
            mIndex = 1;
            onLoad();
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new BlacklistAdapter(getActivity(), mItems);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling (dy > 0) can trigger paging, and never while a load is
                // running or after an empty page.
                if (!isLoading && mHasMore && dy > 0) {
                    //向下滚动
                    doLoadMore();
                }

                boolean enable = false;
                // Pull-to-refresh is enabled only when the first row is fully visible, so a
                // downward pull mid-list scrolls instead.
                if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    enable = true;
                } else {
                    enable = false;
                }
                mSwipeRefreshLayout.setEnabled(enable);
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Checks for paging from raw finger movement as well, independently of onScrolled.
            private final int mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
            public int mStartY;
            public int mLastY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mStartY = (int) motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mLastY = (int) motionEvent.getY();
                    // ACTION_MOVE falls through to ACTION_UP, so both compute dy; it is positive
                    // when the finger moved up. With a start of 500, a last Y of 440 and a slop of
                    // 24, 60 >= 24 triggers doLoadMore; a start Y of 0 also triggers it.
                    case MotionEvent.ACTION_UP:
                        int dy = mStartY - mLastY;
                        if (dy >= mTouchSlop || mStartY == 0) {
                        if (!isLoading && mHasMore) {
                            //手指上移加载更多
                            doLoadMore();
                        }
                    }
                    break;
                    default:
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false;
            }
        });

        mRecyclerView.setOnDragListener((view, dragEvent) -> {
            return false;
        });

        // Starts the first load as soon as the list is set up.
        forceRefresh();
    }

    @Override
    public void initView() {

        findViewById(R.id.tv_title).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // A fast double tap on the title returns to the top; from beyond row 20 it first jumps
            // to row 20, so the smooth scroll covers at most 20 rows.
            if (AppNavigator.isFastDoubleClick()) {
                int lastVisiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (lastVisiblePosition > 20) {
                    mRecyclerView.scrollToPosition(20);
                }
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmpty = findViewById(R.id.empty);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Makes the window background transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Fresco cache entry for each listed user's avatar URL.
        for (int i = 0; i < mItems.size(); i++) {
            AppNavigator.releaseFrescoCache(mItems.get(i).headUrl);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that provides the refresher, recyclerview, empty and tv_title views.
        return R.layout.activity_user_list;
    }

}
