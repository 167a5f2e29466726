/*
 * Shows a list of recommended accounts fetched from the server and, when the user either skips or
 * enters, sends one batch-follow request and closes. onLoad appends the fetched AnchorInfo items
 * to mItems, the same list the adapter was built on, then refreshes the adapter. Both buttons
 * clear the recommend-follow flag in AccountStore, call batchFollow, record stats and finish
 * without waiting for the response. batchFollow turns every item marked isFollowed into a
 * [sourceId, source] pair in followList and posts that list with "clear" set to "1".
 */
package qsbk.app.remix.ui.login;

import app.live.model.AnchorInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.ToastUtils2;

import analytics2.StatHelper;

import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adapter.RecommendFollowAdapter;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/user/recommend/follow")
public class RecommendFollowActivity extends BaseActivity {
    private RecommendFollowAdapter mAdapter;
    private List<AnchorInfo> mItems = new ArrayList<>();
    /**
     * Filled inside batchFollow's params lambda; it is a field rather than a local so the success
     * callback can check its size.
     */
    private JsonArray followList = new JsonArray();

    private RecyclerView mRecyclerView;
    private TextView tvIgnore, tvEnter;
    private ProgressBar progressBar;

    /**
     * With three items where the first and third are followed, entering posts
     * [[id1,src1],[id3,src3]]; skipping adds no pairs, so the posted list stays as it was.
     */
    private void batchFollow(final boolean isFollow) {
        RequestBuilder.post("https://live.app.example/user/batchfollow").params(() -> {
            Map<String, String> params = new HashMap<>();
            if (isFollow) {
                for (AnchorInfo item : mItems) {
                    if (item.isFollowed) {
                        JsonArray userArray = new JsonArray();
                        userArray.add(item.sourceId);
                        userArray.add(item.source);
                        followList.add(userArray);
                    }
                }
            }
            params.put("followlist", followList.toString());
            params.put("clear", "1");
            return params;
        }).onSuccessCallback(baseResponse -> {
            // The toast appears only when entering produced at least one pair.
            if (isFollow && followList.size() > 0) {
                ToastUtils2.Long(R.string.user_follow_success);
            }
        }).request();
    }

    @Override
    public void initData() {
        // The adapter holds mItems itself, so the items added later in onLoad show up once
        // notifyDataSetChanged runs.
        mAdapter = new RecommendFollowAdapter(this, mItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        onLoad();

        tvIgnore.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // The flag is cleared before the request goes out, so the recommendation screen is
            // marked done even if the request fails.
            AccountStore.INSTANCE.setRcmdFollow(false);
            batchFollow(false);
            StatHelper.onEvent("RecommendFollow", "userAction", "pass");
            StatHelper.onEvent("mobile_recommend_page_click", "button_name", "点击跳过");
            finish();
        });
        tvEnter.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            AccountStore.INSTANCE.setRcmdFollow(false);
            batchFollow(true);
            StatHelper.onEvent("RecommendFollow", "userAction", "enter");
            StatHelper.onEvent("mobile_recommend_page_click", "button_name", "点击进入");
            finish();
        });
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        tvIgnore = findViewById(R.id.tv_ignore);
        tvEnter = findViewById(R.id.tv_enter);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_follow;
    }

    /**
     * The progress bar shows until onFinished hides it; a null list adds nothing, and the adapter
     * is refreshed only when at least one item is present.
     */
    private void onLoad() {
        progressBar.setVisibility(View.VISIBLE);
        RequestBuilder.get("https://api.app.example/v1/user/newrecommend").onSuccessCallback(baseResponse -> {
            List<AnchorInfo> tmpList = BaseResponseExKt.getListResponse(baseResponse, "recom", new TypeToken<List<AnchorInfo>>() {
            });
            if (tmpList != null) {
                mItems.addAll(tmpList);
            }
            if (mItems != null && mItems.size() > 0) {
                mAdapter.notifyDataSetChanged();
            }
        }).onFinished(() -> progressBar.setVisibility(View.GONE)).request();
    }
}
