/*
 * Supplies sticker effect items for a flag value. The 2D group starts as a list holding only a
 * "normal" entry, and that list is filled in place once the remote stickers arrive. Until those
 * stickers are added, each request for the list starts another fetch. When they arrive, the
 * RecyclerView's adapter is told to redraw, so a list handed out earlier shows the new items.
 */
package app.filter;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.beauty.LiveBundleManager;
import app.config.AppServices;
import app.effect.EffectItemProvider;
import app.model.EffectItem;

import qsbk.app.stream.R;
import qsbk.app.stream.model.LiveBundleData;

public class Sticker2DProvider extends EffectItemProvider {
    private final RecyclerView mRecyclerView;
    /**
     * Created on the first request and then only appended to, so every caller holds this same
     * instance.
     */
    private List<EffectItem> mSticker2DItems;

    public Sticker2DProvider(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    private List<EffectItem> getSticker2DItems() {
        if (mSticker2DItems != null) {
            // The fetch is retried here because a null or empty earlier answer leaves only the
            // default entry.
            getSticker2DItemsFromNetworkAsync();
            return mSticker2DItems;
        }
        mSticker2DItems = new ArrayList<>();
        mSticker2DItems.add(new EffectItem(AppServices.getString(R.string.sticker_normal), UriUtil.getUriForResourceId(R.drawable.clear).toString(), null));
        getSticker2DItemsFromNetworkAsync();
        return mSticker2DItems;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void getSticker2DItemsFromNetworkAsync() {
        // Only the default "normal" entry is present until the remote stickers arrive
        if (mSticker2DItems.size() > 1) {
            return;
        }
        LiveBundleManager.getInstance().getStickerItems(items -> {
            // A request made while another was in flight answers too; only the first one's stickers are added
            if (items != null && mSticker2DItems.size() <= 1) {
                for (LiveBundleData item : (List<LiveBundleData>) items) {
                    // Each remote sticker becomes an item carrying its name, image, download URL,
                    // md5 and id as a string.
                    mSticker2DItems.add(new EffectItem(item.name, item.img, item.downloadUrl, item.md5, String.valueOf(item.stickId)));
                }
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null) {
                    // Items were appended to the list the adapter already shows, so a full refresh
                    // is needed; without an adapter nothing is notified.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private List<EffectItem> getStickerItems(int flag) {
        switch (flag) {
            // Example: getItems(257) masks to group 256, then lands here; any other entry in group
            // 256 gets an empty list.
            case 257:
                return getSticker2DItems();
        }
        return Collections.emptyList();
    }

    @Override
    public List<EffectItem> getItems(int flag) {
        // The bits above the low byte select the group, the low byte the entry within it
        switch (flag & ~0xff) {
            case 256:
                return getStickerItems(flag);
        }
        return Collections.emptyList();
    }
}
