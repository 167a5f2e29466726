/*
 * Shows the family notices as a paged list. load() requests one page and then either replaces the
 * list (page 1) or appends to it, and it advances mPage only when the page came back non-empty.
 * Three things call it: scrolling to the bottom, the refresh listener, and a tap on the empty
 * view. mLoading and mHasMore stop the scroll trigger from firing during a request or after the
 * last page. A failure stops paging and shows an error only when nothing is listed yet.
 */
package qsbk.app.live.ui.family;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import net.RequestBuilder;

import java.util.List;

import app.config.DurationFormatter;
import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;
import qsbk.app.live.widget.family.FamilyLevelView;
import qsbk.app.remix.model.Message;

/** The family notices, newest first; pulling down reloads, reaching the bottom loads the next page. */
@Route(path = "/live/message/family")
public class FamilyMessageActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener {

    private SwipeRefreshLayoutBoth mRefresher;
    private EmptyPlaceholderView mEmpty;
    private Adapter mAdapter;
    /**
     * Next page to request, 1-based; it is reset to 1 to reload from the top.
     */
    private int mPage = 1;
    /**
     * mLoading is true from the start of a request until its finish callback. mHasMore turns false
     * on an empty page or a failure, and only a successful non-empty page sets it true again.
     */
    private boolean mLoading, mHasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_message;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.msg_drawer_message_family));
        mRefresher = findViewById(R.id.refresher);
        mEmpty = findViewById(R.id.empty);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new Adapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires only on a downward scroll that has reached the end (canScrollVertically(1)
                // is false), so an upward scroll or a list that can still scroll never triggers a
                // load.
                if (dy > 0 && !view.canScrollVertically(1) && mHasMore && !mLoading) {
                    load();
                }
            }
        });
        mRefresher.setOnRefreshListener(direction -> {
            // A pull at the top restarts at page 1; a pull at the bottom keeps mPage and so loads
            // the next page.
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                mPage = 1;
            }
            load();
        });
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void onEmptyClick(View view) {
        // Tapping the empty or error view reloads from page 1.
        mPage = 1;
        load();
    }

    private void load() {
        mLoading = true;
        // Captured so the callbacks act on the page this request asked for: page 1 clears the
        // list, and only a non-empty result moves mPage to page + 1.
        final int page = mPage;
        RequestBuilder.get("https://live.service.example/v1/family/notice").tag("family_message")
                .param("page", String.valueOf(page))
                .onSuccessCallback(response -> {
                    List<Message> list = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<Message>>(){});
                    // An empty or missing list means there are no more pages. For page 1 it also
                    // leaves the list cleared, so the empty view shows.
                    mHasMore = list != null && !list.isEmpty();
                    if (page == 1) {
                        mAdapter.getData().clear();
                    }
                    if (mHasMore) {
                        mAdapter.getData().addAll(list);
                        // Example: page 2 returns 20 notices, they are appended and mPage becomes
                        // 3; an empty page 3 then leaves mPage at 3.
                        mPage = page + 1;
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getData().isEmpty()) {
                        mEmpty.show();
                    } else {
                        mEmpty.hide();
                    }
                })
                .onFailed((code, msg) -> {
                    mHasMore = false;
                    // The error view appears only over an empty list; with items shown, a failure
                    // just stops further bottom loads.
                    if (mAdapter.getData().isEmpty()) {
                        mEmpty.showError(this, code, this);
                    }
                })
                .onFinished(() -> {
                    // Runs after both success and failure, so the bottom trigger is re-armed and
                    // the refresh spinner always stops.
                    mLoading = false;
                    mRefresher.setRefreshing(false);
                }).request();
    }

    private static class Adapter extends BaseRecyclerViewAdapter<Message> {

        Adapter(android.content.Context context) {
            super(context);
        }

        @Override
        public void updateData(int viewType, ViewHolder holder, int position, Message item) {
            if (item == null) {
                return;
            }
            holder.setImageURI(R.id.iv_image, item.getUserAvatar())
                    .setText(R.id.tv_name, item.getUserName())
                    .setText(R.id.tv_user_lv, String.valueOf(item.getUserLevel()))
                    .setText(R.id.tv_anchor_lv, String.valueOf(item.getAnchorLevel()))
                    .setText(R.id.tv_message_type, item.cont)
                    .setText(R.id.tv_action, item.reply)
                    .setText(R.id.tv_time, DurationFormatter.getAccuracyTimePostStr(item.time));
            // The family tag is filled from the sender's family level and badge.
            FamilyLevelView level = holder.getView(R.id.fl_level);
            level.setLevelAndName(item.getUserFamilyLevel(), item.getUserBadge());
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_family_message;
        }
    }
}
