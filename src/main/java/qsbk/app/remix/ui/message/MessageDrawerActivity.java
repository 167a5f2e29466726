/*
 * Shows one category of notices, chosen by the "from" string, as a paged list that can be pulled
 * at both ends. initData uses the views that initView finds, sets the title, wires the refresh,
 * scroll and follow listeners, and starts the first load. onLoad maps the category to an endpoint
 * and adds each returned page to mItems, then advances mIndex. Login state is checked on each load
 * and on resume, where a change of user id clears the list and reloads it. Follow flags are
 * re-read from a shared cache after request 1007 returns, and listed images are released on
 * destroy.
 */
package qsbk.app.remix.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.ToastUtils2;
import app.config.CharSequenceUtils;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Message;
import qsbk.app.remix.ui.adapter.MessageAdapter;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

/**
 * 消息详情界面
 */
@Route(path = "/message/reward")
public class MessageDrawerActivity extends BaseActivity implements EmptyPlaceholderView.EmptyClickListener {

    private MessageAdapter mAdapter;
    /**
     * This list is the adapter's backing data, so every change to it is followed by an adapter
     * notify.
     */
    private final ArrayList<Message> mItems = new ArrayList<>();
    private EmptyPlaceholderView mEmpty;
    private SwipeRefreshLayoutBoth mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set while a request is in flight so scroll and bottom-pull triggers do not start a second
     * load; onFinished clears it after both success and failure.
     */
    private boolean isLoading = false;
    /**
     * False once a page comes back empty or a request fails, which stops scroll-triggered loading
     * until a nonempty page arrives.
     */
    private boolean hasMore = true;

    /**
     * Page number sent as "page": reset to 1 for a top refresh and incremented after each
     * successful response.
     */
    private int mIndex = 1;
    /**
     * Reset to 0 on every refresh; the anchor parameter is sent only when this value is positive.
     */
    private long mAnchor = 0;
    /**
     * Captured at setup and at the start of each load; onResume compares it with the current id to
     * detect an account switch.
     */
    private long mLastVisibleUserId;//用于监听登录状态变化
    @Autowired(name = "from")
    public String mFrom;// 消息详情类型

    /**
     * Returns true when loading must stop because no user is logged in; it then hides the list and
     * disables pulling. When logged in, it shows the list, hides the empty view only if items
     * exist, and returns false.
     */
    private boolean checkNetworkAndLoginError(){
        if (AppNavigator.isLogin()){
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            if (mItems != null && !mItems.isEmpty()) {
                mEmpty.hide();
            }
            return false;
        }else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            // The || short-circuits, so the not-logged-in message is tried only when no network
            // message was shown; stale items are cleared only when one of the two messages was
            // shown.
            if (mEmpty.showIfNetworkNotWell(getActivity(), this) || mEmpty.showIfUserNotLogin(R.string.message_not_login, getActivity())) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (mItems != null && !mItems.isEmpty()) {
                    mItems.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Only a successful response turns pulling back on.
            mSwipeRefreshLayout.setEnabled(false);
            return true;
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Whenever an intent is present, mFrom is taken from its "from" extra, replacing any
            // earlier value.
            mFrom = intent.getStringExtra("from");
        }
        // The three vote and reply kinds share the "likes your works" title, then follow, reward
        // and family notices each get their own title; any other value falls back to the generic
        // message title.
        String title = CharSequenceUtils.equals(mFrom, "article_vote", "community_vote", "community_reply")
                ? AppController.getAppContext().getString(R.string.msg_drawer_like_your_works)
                : ("user_follow".equals(mFrom) ? AppController.getAppContext().getString(R.string.msg_drawer_follow_you)
                : ("article_reward".equals(mFrom) ? AppController.getAppContext().getString(R.string.msg_drawer_reward_your_works)
                : ("family_notice".equals(mFrom) ? AppController.getAppContext().getString(R.string.msg_drawer_message_family)
                : AppController.getAppContext().getString(R.string.message))));
        setTitle(title);

        setUp();

        mLastVisibleUserId = AccountManager.getInstance().getUserId();

        mSwipeRefreshLayout.setOnRefreshListener(direction -> {
            // A top pull restarts from page 1 with a cleared anchor. A bottom pull asks for more
            // only when no request is running, and doLoadMore still checks the scroll position.
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                mIndex = 1;
                mAnchor = 0;
                onLoad();
            } else if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.BOTTOM) {
                if (!isLoading) {
                    doLoadMore();
                }
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new MessageAdapter(getActivity(), mItems, true);
        // After a follow succeeds from one row, every follow-type message from the same user id is
        // marked as followed, so duplicate rows agree.
        mAdapter.setFollowListener(user -> {
            for (Message message : mItems) {
                if (message.type.equals("user_follow") && message.getUser().id == user.id) {
                    message.getUser().isFollow = true;
                }
            }

            mAdapter.notifyDataSetChanged();
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int start, int dy) {
                // Only downward scrolls (dy > 0) trigger loading, and only while more pages are
                // expected and no request is running.
                if (!isLoading && hasMore && dy > 0) {
                    doLoadMore();
                }
            }
        });
        forceRefresh();
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout = findViewById(R.id.refresher);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmpty = findViewById(R.id.empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_drawer;
    }

    /**
     * Loads the next page only when the last visible row is within three of the end. For example,
     * with 20 items, first visible position 10 and 7 children, 17 >= 17 passes; otherwise the
     * bottom spinner is just stopped.
     */
    private void doLoadMore() {
        int visibleItemCount = mLinearLayoutManager.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int pastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (visibleItemCount + pastVisiblesItems >= totalItemCount - 3) {
            // Prevents a load-more from requesting page 1, which the success handler treats as a
            // fresh list and would clear.
            if (mIndex == 1) {
                mIndex++;
            }
            onLoad();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void forceRefresh() {
        // Posted to the refresher's message queue so the spinner and the first load run after the
        // current UI work, such as the rest of initData.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            mIndex = 1;
            mAnchor = 0;
            onLoad();
        });
    }

    private void onLoad() {
        if (checkNetworkAndLoginError()) return;

        isLoading = true;
        // Records the user the request is made for, so onResume can tell when the account later
        // changes.
        mLastVisibleUserId = AccountManager.getInstance().getUserId();

        // A category that matches none of the branches leaves url empty, and no request is made.
        String url = "";
        if ("article_vote".equals(mFrom)) {
            url = "https://api.service.example/v1/notice/votes";
        } else if ("user_follow".equals(mFrom)) {
            url = "https://api.service.example/v1/notice/follows";
        } else if ("article_reward".equals(mFrom)) {
            url = "https://api.service.example/v1/notice/article_rewards";
        } else if ("family_notice".equals(mFrom)) {
            url = "https://live.service.example/v1/family/notice";
        } else if ("community_reply".equals(mFrom) || "community_vote".equals(mFrom)) {
            url = "https://api.service.example/v1/notice/community";
        }

        if (!TextUtils.isEmpty(url)) {
            RequestBuilder.get(url).tag("message_drawer")
                    .params(() -> {
                        Map<String, String> params = new HashMap<>();
                        if (mAnchor > 0) {
                            params.put("anchor", "" + mAnchor);
                        }
                        params.put("page", "" + mIndex);
                        return params;
                    })
                    .onSuccessCallback(response -> {
                        // Page 1 replaces the list, so old items are cleared before the response
                        // is added.
                        if (mIndex == 1) {
                            mItems.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        List<Message> messageList = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<Message>>(){});
                        // An empty or missing data list ends paging; the "no more content" toast
                        // appears only when a bottom pull is still spinning.
                        hasMore = messageList != null && messageList.size() > 0;
                        if (hasMore) {
                            mItems.addAll(messageList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            if (mSwipeRefreshLayout.isRefreshing() && mSwipeRefreshLayout.isBottomDirection()) {
                                ToastUtils2.Short(AppController.getAppContext().getString(R.string.no_more_content));
                            }
                        }

                        if (mItems != null && !mItems.isEmpty()) {
                            mEmpty.hide();
                        } else {
                            mEmpty.show();
                            mEmpty.setMultilineText(R.string.empty_message);
                        }
                        // Turns pulling back on in case a logged-out check disabled it, then
                        // advances the page, e.g. 1 to 2 after the first load.
                        mSwipeRefreshLayout.setEnabled(true);
                        mIndex++;
                    })
                    .onFailed((errCode, errMsg) -> {
                        // With nothing listed, the empty view shows the error and a retry click;
                        // otherwise the existing items stay visible.
                        if (mItems.isEmpty()) {
                            mEmpty.showError(getActivity(), errCode, this);
                        } else {
                            mEmpty.hide();
                        }
                        // Stops scroll-triggered loading after a failure; a bottom pull can still
                        // retry.
                        hasMore = false;
                    })
                    .onFinished(() -> {
                        // Runs after both success and failure, stopping the spinner and releasing
                        // the loading guard.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }).request();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 with RESULT_OK empties the list without reloading; onResume, which runs
        // after this callback, then reloads because the list is empty.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (mItems != null && !mItems.isEmpty()) {
                    mItems.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mEmpty.hide();
            }
        } else if (requestCode == 1007) {
            // Request 1007 re-applies follow flags from the shared follow cache and redraws every
            // row.
            restoreFollowStatus();
            mAdapter.notifyDataSetChanged();
        }
    }

    //查看个人主页后重新设置列表的关注状态
    private void restoreFollowStatus() {
        // Only follow-type messages whose user's platform id is in the cache are changed, and a
        // null cached value counts as not followed.
        Map<Long, Boolean> followMap = AppController.getInstance().getFollowCache();
        for (Message item : mItems) {
            if (item.isFollowType()) {
                User follow = item.getUser();
                if (followMap.containsKey(follow.getPlatformId())) {
                    Boolean isFollow = followMap.get(follow.getPlatformId());
                    follow.isFollow = isFollow != null ? isFollow : false;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases cached images for the items that are still listed when the activity is
        // destroyed.
        deleteMessageImageCache();
    }

    private void deleteMessageImageCache() {
        for (int i = 0; i < mItems.size(); i++) {
            Message msg = mItems.get(i);
            AppNavigator.releaseFrescoCache(msg.getUserAvatar());
            String icon = msg.icon;
            // Icons are optional, so only non-null ones are released; avatars are passed on as
            // they are.
            if (icon != null) {
                AppNavigator.releaseFrescoCache(icon);
            }
        }
    }

    @Override
    public void onEmptyClick(View v) {
        // Retry from the empty or error view: the view is hidden and loading starts over at page
        // 1.
        mEmpty.hide();
        forceRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged out, resume stops here and the list stays hidden.
        if(checkNetworkAndLoginError())return;

        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // A user id different from the one the last load used means the account changed, so the
        // old user's items are dropped and reloaded; otherwise only an empty list triggers a
        // reload.
        if (mLastVisibleUserId != AccountManager.getInstance().getUserId()) {
            if (mItems != null) {
                mItems.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            forceRefresh();
        } else if (mItems != null && mItems.isEmpty()) {
            forceRefresh();
        }
    }
}
