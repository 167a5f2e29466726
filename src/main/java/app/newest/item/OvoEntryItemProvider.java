package app.newest.item;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.config.CornerHelper;
import app.config.ScreenUtils;

import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.OvoEntry;
import qsbk.app.feed.R;
import qsbk.app.ovo.OvoAdapter;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public class OvoEntryItemProvider extends NewestItemProvider {

    /**
     * Holds only the most recently created carousel. Each top cover view keeps its own carousel
     * in a tag, and that one is removed on the next bind.
     */
    private OvoAdapter.CoverCarousel mOvoEntryAttachListener;

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.item_ovo_entry;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NewestAdapter.AdapterItem adapterItem, int position) {
        // Corners are set before the null check, so rows without an entry are rounded too.
        CornerHelper.setCornerAfterLollipop(helper.itemView, ScreenUtils.dp2Px(8));
        OvoEntry entry = adapterItem.getOvoEntry();
        if (entry == null) {
            return;
        }
        helper.setText(R.id.live_video_item_ovo_tv_title, entry.title)
                .setText(R.id.live_video_item_ovo_tv_sub_title, entry.subTitle);

        List<String> covers = entry.covers;
        // With no covers, the existing listener stays and no carousel is built.
        if (covers == null || covers.isEmpty()) {
            return;
        }

        SimpleDraweeView topCoverView = helper.getView(R.id.live_video_item_ovo_sdv_top);
        SimpleDraweeView bottomCoverView = helper.getView(R.id.live_video_item_ovo_sdv_bottom);
        // The previous carousel is stopped and removed from this top view before a new one is
        // attached; the new one starts at once when the view is already attached.
        Object previousListener = topCoverView.getTag(R.id.live_video_item_ovo_sdv_top);
        if (previousListener instanceof OvoAdapter.CoverCarousel) {
            ((OvoAdapter.CoverCarousel) previousListener).onViewDetachedFromWindow(topCoverView);
            topCoverView.removeOnAttachStateChangeListener((OvoAdapter.CoverCarousel) previousListener);
        }
        mOvoEntryAttachListener = new OvoAdapter.CoverCarousel(topCoverView, bottomCoverView, covers);
        topCoverView.setTag(R.id.live_video_item_ovo_sdv_top, mOvoEntryAttachListener);
        topCoverView.addOnAttachStateChangeListener(mOvoEntryAttachListener);
        if (topCoverView.isAttachedToWindow()) {
            mOvoEntryAttachListener.onViewAttachedToWindow(topCoverView);
        }
    }

}
