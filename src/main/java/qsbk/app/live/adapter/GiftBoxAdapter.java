/*
 * Shows gift items in a RecyclerView and keeps one selection. Each GiftData carries its own
 * selected flag, and mSelectedItem holds the chosen index. A selection changes in three ways: a
 * tap on a GiftItemView, clearGiftCheck (which keeps only the gift with a given id selected), or
 * giftCheckAndScrollTo (which scrolls to a gift and simulates a tap on its row).
 * attachRecyclerView must be called before giftCheckAndScrollTo can act. setGiftType must be
 * called before views are created, because only onCreateViewHolder applies it.
 */
package qsbk.app.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import qsbk.app.core.model.GiftData;
import qsbk.app.live.widget.gift.GiftItemView;

public class GiftBoxAdapter extends RecyclerView.Adapter<GiftBoxAdapter.ViewHolder> {
    /**
     * Static, so one value is shared by every adapter instance.
     */
    public static boolean sUsingDiamond = true;//是否使用钻石
    private RecyclerView mRecyclerView;
    private final Context mContext;
    /**
     * Typed as Object, but every access casts to GiftData, so any other entry throws
     * ClassCastException.
     */
    private final List<Object> mItems;
    /**
     * Index of the selected gift; clearGiftCheck sets it to -1 when no id matches.
     */
    private int mSelectedItem;
    private int mGiftType;
    private GiftItemClickListener mListener;

    public GiftBoxAdapter(Context context, List<Object> items) {
        this.mContext = context;
        this.mItems = items;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void clearGiftCheck() {
        clearGiftCheck(null);
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    public List<Object> getItems() {
        return mItems;
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    public void giftCheckAndScrollTo(GiftData data) {
        if (data == null) {
            return;
        }
        if (mItems == null) {
            return;
        }

        if (mRecyclerView == null) {
            return;
        }

        // Linear search by id; the first match wins, and a gift absent from the list leaves
        // findIndex at -1.
        int findIndex = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (((GiftData) mItems.get(i)).getId() == data.getId()) {
                findIndex = i;
                break;
            }
        }

        if (findIndex == -1) {
            return;
        }

        // Scrolling only requests a layout pass. findViewHolderForAdapterPosition returns null
        // when the row has no laid-out holder yet, for example if it was off screen, and then
        // nothing is selected.
        mRecyclerView.scrollToPosition(findIndex);
        // An already selected gift is only scrolled to. Otherwise the row is clicked
        // programmatically, relying on the item view's own click handling to select it.
        if (!data.selected) {
            RecyclerView.ViewHolder findViewHolder = mRecyclerView.findViewHolderForAdapterPosition(findIndex);
            if (findViewHolder == null) {
                return;
            }
            findViewHolder.itemView.performClick();
        }
    }

    public void setGiftType(int giftType) {
        mGiftType = giftType;
    }

    public void setOnGiftItemClickListener(GiftItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A null clearItem means id 0, so every gift with a nonzero id is deselected. Example: ids 5,
     * 7, 9 with clearItem id 7 leave only index 1 selected, and mSelectedItem becomes 1.
     */
    public void clearGiftCheck(GiftData clearItem) {
        mSelectedItem = -1;
        if (mItems != null) {
            long id = 0;
            if (clearItem != null) {
                id = clearItem.getId();
            }

            for (int i = 0; i < mItems.size(); i++) {
                GiftData giftData = (GiftData) mItems.get(i);
                if (giftData.getId() != id) {
                    giftData.selected = false;
                } else {
                    mSelectedItem = i;
                    giftData.selected = true;
                }
            }
        }
        // Runs even when mItems is null, so the view always refreshes.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GiftData item = (GiftData) mItems.get(position);
        holder.giftItemView.bind(position, item);
        // Each bind replaces the listener, so the captured position is the one from the latest
        // bind.
        holder.giftItemView.setOnGiftItemClickListener((itemview, itemData) -> {
            // The index updates only when the tapped item reports itself selected. A tap that
            // deselects leaves mSelectedItem at its old value.
            if (mSelectedItem != position) {
                if (itemData.selected) {
                    mSelectedItem = position;
                }
            }
            // Forces exactly the tapped row selected and all others cleared, then redraws. The
            // external listener below is notified for every tap, selected or not.
            if (itemData.selected) {
                for (int i = 0; i < mItems.size(); i++) {
                    GiftData giftData = (GiftData) mItems.get(i);
                    if (i != position) {
                        giftData.selected = false;
                    } else {
                        giftData.selected = true;
                    }
                }
                notifyDataSetChanged();
            }
            if (mListener != null) {
                mListener.onGiftItemClick(position, itemData);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code; a later setGiftType affects only views created after it.
        GiftItemView giftItemView = new GiftItemView(mContext);
        giftItemView.setGiftType(mGiftType);
        return new ViewHolder(giftItemView);
    }

    public interface GiftItemClickListener {
        void onGiftItemClick(int position, GiftData giftData);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public GiftItemView giftItemView;

        public ViewHolder(GiftItemView giftItemView) {
            super(giftItemView);
            this.giftItemView = giftItemView;
        }
    }


}
