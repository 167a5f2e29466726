/*
 * Searches users by keyword with paged results shown in a swipe-refresh list. Submitting from the
 * keyboard stores the keyword; search resets mIndex to 1 and searchUser requests that page with 12
 * users per page. searchSuccess clears the list on page 1, appends users with rewritten avatar
 * URLs and advances mIndex. Downward scrolling and bottom pulls call loadMore, which fetches the
 * next page near the end of the list while mLoading and mHasMore allow it. A failure on an empty
 * list shows an error whose retry goes through forceRefresh.
 */
package qsbk.app.remix.ui.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;
import app.config.SimpleTextWatcher;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.SearchUserAdapter;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AppNavigator;

public class SearchUserActivity extends BaseActivity {

    private SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SearchUserAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private EmptyPlaceholderView mEmpty;

    private EditText mEtSearch;
    private ImageView mIvSearchClear;
    private TextView mTvSearch;

    /**
     * Page number for the next request; search and forceRefresh reset it to 1, and searchSuccess
     * increments it after every response.
     */
    private int mIndex = 0;
    /**
     * True from searchUser until the request finishes, so scrolls and bottom pulls cannot start
     * overlapping requests.
     */
    private boolean mLoading = false;
    /**
     * Set false by an empty page or a failure, which stops scroll-triggered loading; only a
     * non-empty page sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * Set only from a non-blank keyboard submission, so requests use the last submitted keyword
     * rather than the live text.
     */
    private String mKeyword;
    private final List<User> mItems = new ArrayList<>();

    private void bindView() {
        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmpty = findViewById(R.id.empty);
        mEtSearch = findViewById(R.id.et_search);
        mIvSearchClear = findViewById(R.id.iv_search_clear);
        mTvSearch = findViewById(R.id.tv_search);
    }

    /**
     * Retry path from the error view: it shows the list again, resets to page 1 and searches with
     * byuser false, so blank text gives no toast.
     */
    private void forceRefresh() {
        if (mSwipeRefreshLayout != null && mEmpty != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mEmpty.hide();
            mSwipeRefreshLayout.post(() -> {
                mSwipeRefreshLayout.setRefreshing(true);
                mIndex = 1;
                // #showError() 显示后重试，故强制刷新
                search(false);
            });
        }
    }

    private String getSearchText() {
        Editable editable = mEtSearch.getText();
        // Trimmed, so input of only spaces counts as empty.
        return editable != null ? editable.toString().trim() : "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    public void initData() {

    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new SearchUserAdapter(this, mItems);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling triggers paging.
                boolean down = dy > 0;
                if (!mLoading && mHasMore && down) {
                    loadMore();
                }
            }
        });
    }

    private void initSearchView() {
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware Enter comes as key-down and key-up; only the key-down searches.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;

                String keyword = getSearchText();
                // Blank text keeps the previous keyword; search(true) then sees the blank text and
                // shows the empty-search toast.
                if (!TextUtils.isEmpty(keyword)) {
                    mKeyword = keyword;
                }
                search(true);
                return true;
            } else {
                return false;
            }
        });
        mEtSearch.requestFocus();
        mEtSearch.requestFocusFromTouch();
        // 输入监听
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setGone(mIvSearchClear, !TextUtils.isEmpty(getSearchText()));
            }
        });
        mTvSearch.setOnClickListener((view) -> {
            ClickTracker.onClick(view);
            finish();
        });
        mIvSearchClear.setOnClickListener((view) -> {
            ClickTracker.onClick(view);
            mEtSearch.setText("");
            // Waits 250 ms before reopening the soft keyboard.
            mHandler.postDelayed(() -> KeyBoardUtils.showSoftInput(SearchUserActivity.this), 0xfa);
        });
    }

    @Override
    public void initView() {
        bindView();
        setUp();
        mSwipeRefreshLayout.setOnRefreshListener((direction) -> {
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                search(false); // 主动发出请求后，如果没数据，不提示
            } else if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                if (!mLoading) {
                    loadMore();
                }
            }
        });
        mEmpty.setTextOnly("");
        initRecyclerView();
        initSearchView();
    }

    private void loadMore() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // 特殊机制（直接跳过第一页）
        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - 1) {
            // If no page has arrived since the last reset, the index moves to 2 so this path does
            // not request page 1.
            if (mIndex == 1) {
                mIndex++;
            }
            if (mKeyword == null || mKeyword.length() == 0) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else searchUser();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached avatar image of every loaded user; mItems is final and never null.
        if (mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                // 手动释放图片缓存
                AppNavigator.releaseFrescoCache(mItems.get(i).avatar);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatHelper.onEvent("mobile_search_page_visit");
    }

    private void search(boolean byuser) {
        // Stops the indicator and hides the keyboard after 250 ms whatever the outcome.
        mHandler.postDelayed(() -> {
            mSwipeRefreshLayout.setRefreshing(false);
            KeyBoardUtils.hideSoftInput(SearchUserActivity.this);
        }, 0xfa);
        String keyword = getSearchText();
        if (TextUtils.isEmpty(keyword)) {
            // Only a user-triggered search reports empty input.
            if (byuser) {
                ToastUtils2.Long(R.string.search_empty);
            }
            return;
        }
        // Resetting to 1 before the request makes searchSuccess replace the old results instead of
        // appending.
        mIndex = 1;
        // Requires a keyword to have been submitted at least once.
        if (mKeyword == null) return;
        searchUser();
        StatHelper.onEvent("mobile_search_button_click", "search_word", "" + mKeyword);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void searchSuccess(BaseResponse response) {
        // Page 1 replaces the whole list.
        if (mIndex == 1) {
            mItems.clear();
            mAdapter.notifyDataSetChanged();
        }

        List<User> usersTemp = BaseResponseExKt.getListResponse(response, "users", new TypeToken<List<User>>() {
        });
        // 显示默认页面
        if (usersTemp != null && usersTemp.isEmpty() && mIndex == 1) {
            mEmpty.setTextOnly(getString(R.string.search_no_results));
        } else {
            mEmpty.hide();
        }
        // 上拉加载更多
        mHasMore = usersTemp != null && usersTemp.size() > 0;
        if (mHasMore) {
            for (User user : usersTemp) {
                JSONObject template = response.parent.optJSONObject("template");
                if (template != null) {
                    // Looks up the template string named by avatarTemplate and substitutes the
                    // avatar for "$"; a missing key makes optString return "", so the avatar
                    // becomes empty.
                    user.avatar = template.optString(user.avatarTemplate).replace("$", user.avatar);
                }
            }

            mItems.addAll(usersTemp);
            mAdapter.notifyDataSetChanged();
        } else {
            // The no-more toast appears only when an empty page came from a bottom pull.
            if (mSwipeRefreshLayout.isRefreshing() &&
                    mSwipeRefreshLayout.getDirection() == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                ToastUtils2.Short(getString(R.string.no_more_content));
            }
        }
        // The index advances even after an empty page.
        mIndex++;
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void searchUser() {
        mLoading = true;
        RequestBuilder.get("https://live.liveapp.example/user/search")
                .lifecycle(this)
                .params("page", "" + mIndex)
                .params("q", mKeyword)
                .params("count", "12")
                .onSuccessCallback((response) -> searchSuccess(response))
                .onFailed(this::searchFailed)
                .onFinished(() -> {
                    // Runs after success and failure alike, releasing the loading guard.
                    mLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                }).request();
    }

    /**
     * With nothing loaded, the list is hidden behind an error view whose retry restarts from page
     * 1; otherwise the loaded items stay visible.
     */
    public void searchFailed(int code, String msg) {
        if (mItems.isEmpty()) {
            mEmpty.showError(this, code, msg, (view) -> {
                mEmpty.hide();
                forceRefresh();
            });
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mEmpty.hide();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // Stops scroll paging until a later non-empty page arrives.
        mHasMore = false;
    }
}
