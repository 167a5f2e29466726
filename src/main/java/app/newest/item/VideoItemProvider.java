/*
 * Binds view type 2, a video card with a thumbnail, a title, an optional recommend label and one
 * stat line chosen by the kind of video. Live videos show the visitor count and non-recommended
 * videos show the vote count. Recommended videos show their location if they have one; otherwise
 * the stat line is hidden. Unlike the other providers here, it extends BaseItemProvider directly
 * and takes a flag that controls the recommend label.
 */
package app.newest.item;

import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.FontLoader;

import provider.BaseItemProvider;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class VideoItemProvider extends BaseItemProvider<NewestAdapter.AdapterItem> {

    /**
     * The flag is fixed for the provider's lifetime. When it is true, the label's setGone always
     * receives false, whatever the video's recommendFlag.
     */
    public VideoItemProvider(boolean hideRecommendIcon) {
        super();
        mHideRecommendIcon = hideRecommendIcon;
    }

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_video;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        Video video = adapterItem.getVideo();
        if (video == null) {
            return;
        }
        // When the content is empty, the author name is used as the title instead.
        String title = TextUtils.isEmpty(video.getContent()) ? video.getAuthorName() : video.getContent();
        helper.setImageURI(qsbk.app.feed.R.id.live_list_item_auto_player_video, video.getThumbUrl())
                .setText(R.id.newest_video_item_tv_title, title)
                .setGone(R.id.newest_video_item_iv_label, !mHideRecommendIcon && video.recommendFlag != 0);
        // The branches are checked in order, so a live video shows its visitor count even if it is
        // also a recommend video.
        if (video.isLiveVideo()) {
            // Each visible branch sets the icon, text, typeface and size together, because a
            // recycled view may still carry the location style from an earlier bind.
            helper.setVisible(R.id.newest_video_item_iv_num, true)
                    .setImageResource(R.id.newest_video_item_iv_num, R.drawable.found_visitor_num_ic)
                    .setVisible(R.id.newest_video_item_tv_num, true)
                    .setText(R.id.newest_video_item_tv_num, video.getVisitorsCountStr())
                    .setTypeface(R.id.newest_video_item_tv_num, Typeface.DEFAULT)
                    .setTextSize(R.id.newest_video_item_tv_num, 14);
        } else if (!video.isRecommendVideo()) {
            //点赞
            helper.setVisible(R.id.newest_video_item_iv_num, true)
                    .setImageResource(R.id.newest_video_item_iv_num, R.drawable.found_like_num_ic)
                    .setVisible(R.id.newest_video_item_tv_num, true)
                    .setText(R.id.newest_video_item_tv_num, video.getVoteCount())
                    .setTypeface(R.id.newest_video_item_tv_num, Typeface.DEFAULT)
                    .setTextSize(R.id.newest_video_item_tv_num, 14);
        } else if (!TextUtils.isEmpty(video.loc)) {
            Typeface typeface = Typeface.DEFAULT;
            float textSize = 14;
            // A location ending in "km", such as "3.2km", uses the bold italic font at size 18.
            // Any other location keeps the default font at size 14.
            if (video.loc.endsWith("km")) {
                typeface = FontLoader.getBloggerSansFontBoldItalic();
                textSize = 18;
            }
            //定位
            helper.setVisible(R.id.newest_video_item_iv_num, true)
                    .setImageResource(R.id.newest_video_item_iv_num, R.drawable.found_location_ic)
                    .setVisible(R.id.newest_video_item_tv_num, true)
                    .setText(R.id.newest_video_item_tv_num, video.loc)
                    .setTypeface(R.id.newest_video_item_tv_num, typeface)
                    .setTextSize(R.id.newest_video_item_tv_num, textSize);
        } else {
            // With no stat to show, both the icon and the text views get false through setGone.
            helper.setGone(R.id.newest_video_item_iv_num, false)
                    .setGone(R.id.newest_video_item_tv_num, false);
        }

    }

}
