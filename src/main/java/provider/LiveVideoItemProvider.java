/*
 * Fills one live room row from a CommonVideo. It sets the text fields through the holder's chained
 * setters, shows up to two badge images, and shows the anchor level label. It then gives the
 * auto-play video view its cover, room-id tag, stream path and autoplay switch. Audio rooms get no
 * level label and do not autoplay.
 */
package provider;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.live.LevelTextHelper;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.R;
import qsbk.app.stream.widget.player.LiveAutoPlayVideoView;

/**
 * One live room in a list (item_newest_live): cover with auto-play preview, anchor name and level,
 * location, viewers, title and up to two decoration badges.
 */
public class LiveVideoItemProvider extends BaseItemProvider<CommonVideo> {

    @Override
    public int viewType() {
        // MultipleItemRvAdapter files each provider under the value returned here, so a subclass
        // such as LiveItemProvider overrides it; two registered providers with the same type
        // replace each other.
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_newest_live;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommonVideo live, int position) {
        if (live == null) {
            // A null item returns before any view is touched, so the row keeps whatever it showed
            // from its last bind.
            return;
        }
        String content = live.getContent();
        helper.setText(R.id.newest_live_item_tv_username, live.getAuthorName())
                .setText(R.id.newest_live_item_tv_location, live.location)
                .setText(R.id.newest_live_item_tv_num, live.getVisitorsCountStr())
                .setText(R.id.newest_live_item_tv_content, content)
                .setGone(R.id.newest_live_item_ll_content, !TextUtils.isEmpty(content));
        String[] decs = live.listDecUrlArr;
        int[] decIds = {R.id.newest_live_item_sdv_dec1, R.id.newest_live_item_sdv_dec2};
        for (int i = 0; i < decIds.length; i++) {
            // has is false when the array is null, shorter than the slot index, or holds an empty
            // url; e.g. a one-element array shows the first badge and hides the second.
            boolean has = decs != null && i < decs.length && !TextUtils.isEmpty(decs[i]);
            helper.setGone(decIds[i], has);
            if (has) helper.setImageURI(decIds[i], decs[i]);
        }
        TextView tvLevel = helper.getView(R.id.newest_live_item_tv_level);
        int level = live.getAuthorAnchorLevel();
        // A level of zero or below, or any audio room, hides the label with INVISIBLE, so it still
        // keeps its space in the row.
        if (level > 0 && !live.isAudioRoom()) {
            LevelTextHelper.setAnchorLevelText(tvLevel, level, true);
            helper.setVisible(R.id.newest_live_item_tv_level, true);
        } else {
            helper.setVisible(R.id.newest_live_item_tv_level, false);
        }
        LiveAutoPlayVideoView videoView = helper.getView(R.id.live_list_item_auto_player_video);
        videoView.loadCover(live.getThumbUrl());
        videoView.setTag(String.valueOf(live.roomId));
        videoView.setVideoPath(live.getLiveUrl());
        videoView.setAutoPlay(!live.isAudioRoom());
    }
}
