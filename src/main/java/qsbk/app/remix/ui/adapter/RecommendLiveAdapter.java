/*
 * Binds recommended live rooms, given as Video items, into item_recommend_live cards and decides
 * what a tap does. A tap goes to the injected listener when one was supplied. Otherwise the
 * adapter opens the live room itself, records a click stat and caches a copy of the list for
 * switching between lives. convert resets each card's side margins by data position before filling
 * cover, text, visitor count, author name and the anchor level badge.
 */
package qsbk.app.remix.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.LevelTextHelper;
import app.live.LiveActivityHelper;

import account.UserHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.RemixLogger;
import app.config.ScreenUtils;

import app.stream.stats.StreamStats;

import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;

/**
 * 最新推荐
 */
public class RecommendLiveAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    private static final String TAG = "RecommendLiveAdapter";
    /**
     * Optional tap handler. When it is null, the click listener falls back to the built-in
     * open-and-stat path.
     */
    private OnRecommendLiveItemClickListener onRecommendLiveItemClick;

    public RecommendLiveAdapter(List<Video> requestLiveList, OnRecommendLiveItemClickListener onRecommendLiveItemClick) {
        super(R.layout.item_recommend_live, requestLiveList);
        this.onRecommendLiveItemClick = onRecommendLiveItemClick;
        // Registered once here, so every row shares it. getItem can yield null for the reported
        // position, which the guard below turns into a logged no-op.
        setOnItemClickListener((adapter, view, position) -> {
            Video video = getItem(position);
            if (null == video) {
                RemixLogger.d(TAG, "OnItemClickListener: video is null, return");
                return;
            }

            if (null != onRecommendLiveItemClick) {
                onRecommendLiveItemClick.onItemClick(video, position);
            } else {
                String tabName = "直播最新推荐";
                // Stats take a one-based position while toLive gets the zero-based one. For
                // example, tapping the first card passes 0 to toLive and 1 to the stat calls.
                int position1 = position + 1;
                UserHelper.toLive((Activity) mContext, video, "recommendlist", position, 1009,
                        StreamStats.generateLiveClickExtraJson(tabName, position1));
                StreamStats.statLiveClick(tabName, video, false, position1);
                // Copies the list given to the constructor, so the cached switch list is a
                // snapshot that later edits to the adapter data do not change.
                LiveActivityHelper.cacheLoadSwitchLives(new ArrayList<>(requestLiveList), video, "");
            }
        });
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Video video) {
        if (null == video) {
            RemixLogger.d(TAG, "convert: video is null, return");
            return;
        }

        // Recycled views keep old margins, so every branch below assigns both margins.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Subtracting the header count turns the adapter position into an index into the data.
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        if (position == 0) {
            layoutParams.leftMargin = ScreenUtils.dp2Px(12);
            layoutParams.rightMargin = ScreenUtils.dp2Px(0);
        } else if (position == getItemCount() - 1) {
            layoutParams.leftMargin = ScreenUtils.dp2Px(10);
            layoutParams.rightMargin = ScreenUtils.dp2Px(12);
        } else {
            layoutParams.leftMargin = ScreenUtils.dp2Px(10);
            layoutParams.rightMargin = ScreenUtils.dp2Px(0);
        }

        helper.setImageURI(R.id.rcmd_live_item_sdv_cover, video.getThumbUrl())
                .setText(R.id.rcmd_live_item_tv_content, video.getContent())
                .setText(R.id.rcmd_live_item_tv_num, video.getVisitorsCountStr())
                .setText(R.id.rcmd_live_item_tv_username, video.getAuthorName());
        // 直播间主播等级图标
        TextView levelNum = helper.getView(R.id.rcmd_live_item_tv_level);
        User author = video.author;
        // The level badge appears only with a known author whose anchor level is above 0 and only
        // for non-audio rooms; any other case takes the else branch.
        if (null != author && author.levelAnchor > 0 && !video.isAudioRoom()) {
            LevelTextHelper.setAnchorLevelText(levelNum, video.author.levelAnchor, true);
            helper.setGone(R.id.rcmd_live_item_tv_level, true);
        } else {
            helper.setGone(R.id.rcmd_live_item_tv_level, false);
        }
    }

    /**
     * Receives the tapped Video and its position as reported by the click listener.
     */
    public interface OnRecommendLiveItemClickListener {
        void onItemClick(Video video, int position);
    }

}
