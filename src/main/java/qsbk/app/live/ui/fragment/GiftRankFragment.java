/*
 * Loads and lists one gift rank. newInstance packs the type, anchor, live flag, period and the
 * viewer's own row into the fragment arguments. initData unpacks them, using type 1 and period 2
 * when a key is missing, and calls loadData. Each successful load rebuilds mItems from scratch,
 * with the viewer's row first and then the server list. The adapter is created with mItems and
 * notified after each rebuild. A refresh pull runs the same request again.
 */
package qsbk.app.live.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.NumberFormatUtil;
import app.live.LevelTextHelper;
import net.RequestBuilder;
import qsbk.app.core.adapter.BaseRecyclerViewAdapter;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseFragment;
import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;
import qsbk.app.live.model.GiftRankData;

/**
 * A gift rank: type 1 lists the users who sent the most gifts, type 2 the anchors who received the
 * most; for a room (anchor given) it is that anchor's rank. period picks the time range (2 = this
 * week). "me" is the viewer's own row, shown above the list when given.
 */
public class GiftRankFragment extends BaseFragment {
    private static final String URL = "https://live.example/gift/rank";

    private int mType;
    private User mAnchor;
    private boolean mInLive;
    private int mPeriod;
    /**
     * The viewer's own row; when present it is always the first item of each rebuilt list.
     */
    private GiftRankData mMe;

    /**
     * Rebuilt in full by each successful load and handed to the adapter when it is created.
     */
    private final List<GiftRankData> mItems = new ArrayList<>();
    private GiftRankAdapter mAdapter;
    private EmptyPlaceholderView mEmpty;
    private SwipeRefreshLayoutBoth mRefresher;

    public static GiftRankFragment newInstance(int type, User anchor, boolean inLive, int period, GiftRankData me) {
        GiftRankFragment fragment = new GiftRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("anchor", anchor);
        args.putBoolean("inLive", inLive);
        args.putInt("period", period);
        args.putSerializable("me", me);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_rank;
    }

    @Override
    public void initView() {
        mEmpty = findViewById(R.id.empty);
        mRefresher = findViewById(R.id.refresher);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new GiftRankAdapter(getContext(), mItems);
        recyclerView.setAdapter(mAdapter);
        // The layout may lack a refresher or an empty view, so every use of them is null-checked.
        if (mRefresher != null) {
            mRefresher.setOnRefreshListener(this::loadData);
        }
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments at all, type and period stay 0; a bundle that lacks these keys
            // gives type 1 and period 2.
            mType = args.getInt("type", 1);
            mAnchor = (User) args.getSerializable("anchor");
            mInLive = args.getBoolean("inLive");
            mPeriod = args.getInt("period", 2);
            mMe = (GiftRankData) args.getSerializable("me");
        }
        if (mMe != null) {
            // Stamps the live flag onto the viewer's row before it is listed.
            mMe.live = mInLive;
        }
        if (mEmpty != null) {
            mEmpty.showProgressBar();
        }
        loadData();
    }

    private void loadData() {
        // The tag includes the type, so the user rank and the anchor rank use separate tags.
        RequestBuilder builder = RequestBuilder.get(URL).tag("gift_rank_" + mType).silent()
                .param("type", String.valueOf(mType)).param("period", String.valueOf(mPeriod));
        if (mAnchor != null) {
            // With an anchor given, the request is narrowed to that anchor by its origin id and
            // origin.
            builder.param("anchor_id", mAnchor.getOriginIdStr()).param("anchor_source", mAnchor.getOriginStr());
        }
        builder.onSuccessCallback(response -> {
            List<GiftRankData> list = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<GiftRankData>>() {
            });
            // Clearing first makes a refresh replace the list rather than append to it. A null
            // server list still yields the viewer's row alone when that row is given.
            mItems.clear();
            if (mMe != null) {
                mItems.add(mMe);
            }
            if (list != null) {
                mItems.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            if (mEmpty != null) {
                // The list is empty only when there is neither a viewer row nor any server entry.
                if (mItems.isEmpty()) {
                    mEmpty.setTextOnly(R.string.empty);
                    mEmpty.show();
                } else {
                    mEmpty.hide();
                }
            }
        }).onFailed((code, msg) -> {
            // On failure a list already shown is kept; the error message appears only when there
            // is nothing to show.
            if (mEmpty != null && mItems.isEmpty()) {
                mEmpty.setTextOnly(msg);
                mEmpty.show();
            }
        }).onFinished(() -> {
            if (mRefresher != null) {
                mRefresher.setRefreshing(false);
            }
        }).request();
    }

    private static class GiftRankAdapter extends BaseRecyclerViewAdapter<GiftRankData> {
        GiftRankAdapter(Context context, List<GiftRankData> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.live_giftrank_item;
        }

        @Override
        public void updateData(int viewType, ViewHolder holder, int position, GiftRankData data) {
            if (data == null) {
                return;
            }
            ((SimpleDraweeView) holder.getView(R.id.avatar)).setImageURI(data.getAvatarUrl());
            ((SimpleDraweeView) holder.getView(R.id.avatar_border)).setImageURI(data.getAvatarBorderUrl());
            holder.setText(R.id.live_gift_username, data.nickname);
            // A rank of 0 or below is shown as "-".
            holder.setText(R.id.rank_num, data.rank > 0 ? String.valueOf(data.rank) : "-");
            holder.setText(R.id.gift_num, NumberFormatUtil.formatGuardNum(data.couponCount));
            LevelTextHelper.setLevelText(holder.getView(R.id.live_gift_user_lv), data.level, true);
            LevelTextHelper.setAnchorLevelText(holder.getView(R.id.live_gift_anchor_lv), data.anchorLevel, true);
            holder.itemView.setOnClickListener(v -> {
                // No user page opens for an entry with notJump set to 1, or when the adapter's
                // context is not an Activity, since toUserPage takes an Activity.
                if (data.notJump == 1 || !(mContext instanceof Activity)) {
                    return;
                }
                // Only the platform id, origin id and source are copied into a new User for the
                // user page call.
                User user = new User();
                user.id = data.platformId;
                user.originId = data.originId;
                user.origin = data.source;
                AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) mContext, user);
            });
        }
    }
}
