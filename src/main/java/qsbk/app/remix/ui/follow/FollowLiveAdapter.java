/*
 * Binds followed live rooms in a multi-type list. Each FollowLiveItem pairs a Video with one of
 * two view types; the constructor registers a layout for each type, and convert dispatches on that
 * type. ITEM_LIVE rows show a ringed avatar with a live badge, while ITEM_LIVE_DIV_OVO rows show a
 * fuller card with title, location, level and an action button. Both kinds open the room through
 * UserHelper.toLive with request code 1009 and the tapped position. The static wrapLive helpers
 * build item lists from Video lists.
 */
package qsbk.app.remix.ui.follow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.ScreenUtils;
import app.item.HasItemType;
import app.live.LevelTextHelper;
import account.UserHelper;
import com.bytedance.applog.tracker.ClickTracker;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.multi.BaseMultiItemQuickAdapter;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;

/**
 * 关注直播
 */
public class FollowLiveAdapter extends BaseMultiItemQuickAdapter<FollowLiveAdapter.FollowLiveItem, BaseViewHolder> {

    public FollowLiveAdapter(List<FollowLiveItem> data) {
        super(data);
        // Type 1 and type 2 map to their layouts here, and convert switches on the same two
        // constants.
        addItemType(FollowLiveItem.ITEM_LIVE, R.layout.item_follow_live);
        addItemType(FollowLiveItem.ITEM_LIVE_DIV_OVO, R.layout.item_follow_live_div_ovo);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FollowLiveItem item) {
        int type = item.getItemType();
        // Types other than the two constants bind nothing.
        switch (type) {
            case FollowLiveItem.ITEM_LIVE:
                convertLive(helper, item);
                break;
            case FollowLiveItem.ITEM_LIVE_DIV_OVO:
                convertLiveDivOvo(helper, item);
                break;
        }
    }

    private void convertLive(@NonNull BaseViewHolder helper, FollowLiveItem item) {
        Video live = item.getLive();
        // A row that holds no video is left unbound.
        if (live == null) {
            return;
        }

        // Audio rooms are checked first, so a video that is both an audio room and a live video is
        // shown as an audio room.
        if (live.isAudioRoom()) {
            // 语音房，头像位置显示封面
            final SimpleDraweeView sdvAvatar = helper.getView(R.id.sd_avatar);
            sdvAvatar.setImageURI(live.getThumbUrl());

            // The ring is set only when the drawee hierarchy already has rounding params; a 2 dp
            // border in the audio color turns the cover into a circle.
            RoundingParams roundingParams = sdvAvatar.getHierarchy().getRoundingParams();
            if (roundingParams != null) {
                int dp2 = ScreenUtils.dp2Px(2);
                roundingParams.setBorder(0xFFC038FF, dp2);
                roundingParams.setRoundAsCircle(true);
                sdvAvatar.getHierarchy().setRoundingParams(roundingParams);
            }

            helper.setText(R.id.tv_username, live.getContent())
                    .setVisible(R.id.iv_living, true)
                    .setImageResource(R.id.iv_living, R.drawable.user_audio_living);

        } else if (live.isLiveVideo()) {
            final SimpleDraweeView sdvAvatar = helper.getView(R.id.sd_avatar);
            sdvAvatar.setImageURI(live.getAuthorAvatar());

            // Same ring as for audio rooms, but in the live-video color, with the author's avatar
            // and name in place of the cover and content.
            RoundingParams roundingParams = sdvAvatar.getHierarchy().getRoundingParams();
            if (roundingParams != null) {
                int dp2 = ScreenUtils.dp2Px(2);
                roundingParams.setBorder(0xFFFF258F, dp2);
                roundingParams.setRoundAsCircle(true);
                sdvAvatar.getHierarchy().setRoundingParams(roundingParams);
            }

            helper.setText(R.id.tv_username, live.getAuthorName())
                    .setVisible(R.id.iv_living, true)
                    .setImageResource(R.id.iv_living, R.drawable.user_living);
        } else {
            helper.setVisible(R.id.iv_living, false);
        }
        helper.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Header rows are subtracted so that pos is the index within the data list; code 1009
            // lets FollowFragment.onActivityResult drop the stream from its live strip.
            int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
            UserHelper.toLive((Activity) mContext, live, "followlist", pos, 1009);
        });
    }

    private void convertLiveDivOvo(@NonNull BaseViewHolder helper, FollowLiveItem item) {
        Video live = item.getLive();
        if (live == null) {
            return;
        }

        String content = live.getContent();
        // Null or empty content counts as no title.
        final boolean hasTitle = !TextUtils.isEmpty(content);

        final boolean isOvo = live.isOvoVideo();

        // One-on-one videos get the date label ("开始约会") and their own button background; all
        // others get the watch-live label ("观看直播").
        final String action = isOvo ? "开始约会" : "观看直播";
        final int bg = isOvo ? R.drawable.live_ovo_new_btn_bg
                : R.drawable.live_follow_btn_bg;

        helper.setImageURI(R.id.follow_live_div_ovo_item_sdv_avatar, live.getThumbUrl())
                .setText(R.id.follow_live_div_ovo_item_tv_username, live.getAuthorName())
                .setText(R.id.follow_live_div_ovo_item_tv_live_title, content)
                .setGone(R.id.follow_live_div_ovo_item_tv_live_title, hasTitle)
                .setText(R.id.follow_live_div_ovo_item_tv_location, live.location)
                .setText(R.id.follow_live_div_ovo_item_tv_action, action)
                .setBackgroundResource(R.id.follow_live_div_ovo_item_tv_action, bg);

        TextView tvAuthLevel = helper.getView(R.id.follow_live_div_ovo_item_tv_level);

        // The level shows only when the author is known and has an anchor level above 0; audio
        // rooms never show it.
        if (live.author != null && live.author.levelAnchor > 0 && !live.isAudioRoom()) { // 语音房不显示等级
            LevelTextHelper.setAnchorLevelText(tvAuthLevel, live.author.levelAnchor, true);
            helper.setVisible(R.id.follow_live_div_ovo_item_tv_level, true);
        } else {
            helper.setVisible(R.id.follow_live_div_ovo_item_tv_level, false);
        }

        helper.itemView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Same position and request-code handling as for ITEM_LIVE rows.
            int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
            UserHelper.toLive((Activity) mContext, live, "followlist", pos, 1009);
        });
    }

    private static FollowLiveItem wrapLive(int type, Video live) {
        return new FollowLiveItem(type, live);
    }

    public static List<FollowLiveItem> wrapLive(List<Video> lives) {
        return wrapLive(FollowLiveItem.ITEM_LIVE, lives);
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise it returns one item per
     * video, in the same order, each with the given type.
     */
    public static List<FollowLiveItem> wrapLive(int type, List<Video> lives) {
        List<FollowLiveItem> result = null;
        if (lives != null && !lives.isEmpty()) {
            result = new ArrayList<>();
            for (Video live : lives) {
                result.add(wrapLive(type, live));
            }
        }
        return result;
    }

    /**
     * Immutable pair of view type and video; because the constructor is private, only the wrapLive
     * helpers create items.
     */
    public static class FollowLiveItem implements HasItemType {
        public static final int ITEM_LIVE = 1;
        public static final int ITEM_LIVE_DIV_OVO = 2;

        private final int mItemType;
        private final Video mLive;

        private FollowLiveItem(int type, Video live) {
            this.mItemType = type;
            this.mLive = live;
        }

        @Override
        public int getItemType() {
            return this.mItemType;
        }

        public Video getLive() {
            return this.mLive;
        }
    }
}
