/*
 * Drives long-press drag reordering of album thumbnails while keeping the trailing add tile fixed.
 * getMovementFlags gives the add tile no movement. onMove rejects any move that starts or ends on
 * the last position when that position is the add tile. Every other move is handed as a from/to
 * pair to the listener, which must reorder the data itself. Swipe is turned off, so the helper
 * never starts a swipe, even though non-grid layouts get swipe flags.
 */
package qsbk.app.remix.ui.user.edit;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.OnItemTouchMoveListener;

public class AlbumTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives each accepted move. It must apply the swap to the backing list and notify the
     * adapter, because this callback only reports positions.
     */
    public OnItemTouchMoveListener callbackItemTouch;

    public AlbumTouchHelperCallback(OnItemTouchMoveListener callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Zero drag and swipe flags stop ItemTouchHelper from picking up the add tile at all.
        if (recyclerView.getAdapter().getItemViewType(position) == EditAlbumAdapter.TYPE_ADD_GALLERY) { // 底部 添加相册
            return makeMovementFlags(0, 0);
        }
        // EditAdapter attaches this callback to a 4-column GridLayoutManager, so album tiles can
        // be dragged in all four directions.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        // Only the last index is checked because the add tile always sits at the end of the album
        // list. A gallery item in that slot can still move.
        if (from == recyclerView.getAdapter().getItemCount() - 1) { // 底部
            if (recyclerView.getAdapter().getItemViewType(from) == EditAlbumAdapter.TYPE_ADD_GALLERY) {
                return false;
            }
        }
        int to = target.getAdapterPosition();
        // This stops a dragged photo from being dropped onto the add tile, which would push the
        // tile off the end.
        if (to == recyclerView.getAdapter().getItemCount() - 1) { // 底部
            if (recyclerView.getAdapter().getItemViewType(to) == EditAlbumAdapter.TYPE_ADD_GALLERY) {
                return false;
            }
        }
        // Returning true tells ItemTouchHelper the move was applied. The listener has already
        // swapped the data and notified the adapter.
        callbackItemTouch.onItemTouchMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
