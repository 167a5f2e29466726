/*
 * Binds view type 9, a single CommonVideo card, and chooses the action label and its background by
 * whether the video is an ovo video. Avatar, name, title, location and action text are set in one
 * chain. The level badge is then shown only for an author with a positive anchor level outside an
 * audio room. Drawables come from the ovo R class, while the layout and view ids come from
 * qsbk.app.remix.R.
 */
package app.newest.item;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.live.LevelTextHelper;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.ovo.R;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class LiveDivOvoItemProvider extends NewestItemProvider {

    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return qsbk.app.remix.R.layout.item_newest_live_div_ovo;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        CommonVideo video = adapterItem.getLiveDivOvo();
        if (video == null) {
            return;
        }
        String title = video.getContent();
        // hasTitleText is passed to setGone for the title view, so that view's visibility follows
        // whether the content is non-empty.
        boolean hasTitleText = !TextUtils.isEmpty(title);
        boolean isOvo = video.isOvoVideo();
        // Ovo videos get the "开始约会" (start a date) label and the ovo button background. All other
        // videos get the "观看直播" (watch live) label and the follow button background.
        String btnText = isOvo ? "开始约会" : "观看直播";
        @DrawableRes int backgroundId = isOvo ? R.drawable.live_ovo_new_btn_bg : R.drawable.live_follow_btn_bg;
        helper.setImageURI(qsbk.app.remix.R.id.live_video_div_ovo_item_sdv_avatar, video.getThumbUrl())
                .setText(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_username, video.getAuthorName())
                .setText(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_live_title, title)
                .setGone(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_live_title, hasTitleText)
                .setText(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_location, video.location)
                .setText(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_action, btnText)
                .setBackgroundResource(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_action, backgroundId);
        TextView tvLevel = helper.getView(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_level);
        // The badge needs a non-null author, a levelAnchor above 0 and a room that is not an audio
        // room, so levelAnchor 0 or an audio room hides it. The else branch is needed because a
        // recycled view may still show a badge from an earlier video.
        if (video.author != null
                && video.author.levelAnchor > 0
                && !video.isAudioRoom()) {
            LevelTextHelper.setAnchorLevelText(tvLevel, video.author.levelAnchor, true);
            helper.setVisible(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_level, true);
        } else {
            helper.setVisible(qsbk.app.remix.R.id.live_video_div_ovo_item_tv_level, false);
        }
    }

}
