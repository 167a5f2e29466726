/*
 * Shows a refreshable list of either the users a given user follows or that user's fans, chosen by
 * the type extra. initData reads the user and options from the intent. When no serialized user is
 * passed, it builds a minimal user from a numeric id, and it closes the screen if the user or the
 * type is still missing. The RefreshRecyclerView callback then supplies the adapter, the request
 * URL, the response parsing and the empty-state text. An edit toggle switches the adapter's edit
 * mode, and returning from another screen syncs each row's follow flag from the app-wide follow
 * cache.
 */
package qsbk.app.remix.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import app.gamestat.LiveStats;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseTabListActivity;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.UserListAdapter;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/user/list")
public class UserListActivity extends BaseTabListActivity<User> {
    @Autowired(name = "userId")
    public String userId;
    @Autowired(name = "from")
    public String mFrom;
    @Autowired(name = "type")
    public String mType;

    private User mUser;

    /**
     * Every type other than follow, compared ignoring case, counts as the fans list. So "FOLLOW"
     * gives the follow list, while "fans" or any other value gives fans.
     */
    private boolean isFansList() {
        return !isFollowList();
    }

    private boolean isFollowList() {
        return "follow".equalsIgnoreCase(mType);
    }

    private String obtainTitle() {
        // Needs mUser to be set; initData calls this only after its null checks have passed.
        if (mUser.isMe()) {
            return isFollowList() ? getString(R.string.user_myfollow) : getString(R.string.user_myfans);
        } else {
            return isFollowList() ? getString(R.string.user_follow) : getString(R.string.user_fans);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void initData() {
        super.initData();

        Intent data = getIntent();
        // These values replace whatever the fields held before, so the intent extras decide the
        // user, source and list type.
        if (data != null) {
            mUser = (User) data.getSerializableExtra("user");
            userId = data.getStringExtra("userId");
            mFrom = data.getStringExtra("from");
            mType = data.getStringExtra("type");
        }
        // An empty or non-numeric id cannot build a user. For example, "123" gives a user with id
        // 123, while "abc" leaves mUser null and the check below ends the screen.
        if (mUser == null && !TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            mUser = new User();
            mUser.id = Long.parseLong(userId);
            mUser.origin = 2L;
        }
        // A type is required because the title, the request URL and the empty text all branch on
        // it.
        if (mUser == null || mType == null) {
            finish();
            return;
        }
        setTitle(obtainTitle());

        // The edit action is shown for every source except that one exact from value.
        if (!TextUtils.equals(mFrom, "私聊")) {
            TextView tvAction = findViewById(R.id.tv_action);
            tvAction.setText("编辑");
            tvAction.setVisibility(View.VISIBLE);
            tvAction.setOnClickListener(v -> {
                ClickTracker.onClick(v);
                // The view's selected state doubles as the edit flag: each tap flips it, swaps the
                // label and passes the new state to the adapter.
                tvAction.setSelected(!tvAction.isSelected());
                tvAction.setText(tvAction.isSelected() ? "完成" : "编辑");
                ((UserListAdapter) mRefreshRecyclerView.getAdapter()).setEdit(tvAction.isSelected());
            });
        }

        mRefreshRecyclerView.buildRefreshLogic(new RefreshRecyclerView.RequestCallback<User>() {

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<User> data) {
                UserListAdapter adapter = new UserListAdapter(UserListActivity.this.getActivity(), data, mFrom);
                adapter.setFollowCallback(user -> {
                    // Follow taps are reported to LiveStats only while a fans list is shown.
                    if (isFansList()) {
                        LiveStats.statFollow(user, "我的粉丝");
                    }
                });
                return adapter;
            }

            @Override
            public String getRequestUrl() {
                // Chooses the endpoint by list type and fills the user's platform id into the %1$s
                // slot.
                return String.format(isFollowList()
                        ? "https://api.service.example/v1/user/%1$s/followlist"
                        : "https://api.service.example/v1/user/%1$s/followedlist", mUser.getPlatformId());
            }

            @Override
            public List<User> onSuccess(BaseResponse response) {
                // Parses the response's "data" field into a list of User objects.
                return BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<User>>() {
                });
            }

            @Override
            public void setEmptyContent(EmptyPlaceholderView view) {
                // Picks one of four texts, for the current user or another user, on the follow
                // list or the fans list.
                if (isFollowList()) {
                    if (mUser.isMe()) {
                        view.setMultilineText(R.string.empty_follower);
                    } else {
                        view.setMultilineText(R.string.empty_others_follower);
                    }
                } else {
                    if (mUser.isMe()) {
                        view.setMultilineText(R.string.empty_fans);
                    } else {
                        view.setMultilineText(R.string.empty_others_fans);
                    }
                }
            }
        });

        mRefreshRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
    }

    @Override
    public void initView() {
        super.initView();
        setUp();
        findViewById(R.id.tv_title).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            onTabClick();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Map<Long, Boolean> followCache = AppController.getInstance().getFollowCache();
        // Only rows whose user appears in the cache change; a null cached value counts as not
        // following.
        for (User user : mRefreshRecyclerView.getData()) {
            if (followCache.containsKey(user.getPlatformId())) {
                Boolean followState = followCache.get(user.getPlatformId());
                user.isFollow = (followState != null && followState);
            }
        }
        // Redraws every row, because any of them may have changed.
        mRefreshRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
