/*
 * Lets the user long-press and drag to reorder gallery images. The add tile can neither be picked
 * up nor used as a drop target. The actual reorder is left to the ItemTouchCallback:
 * itemTouchOnMove has to move the data and notify the adapter itself, since this class does
 * neither. Swiping is never started by touch.
 */
package qsbk.app.feed.widget.dragimage;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.ItemTouchCallback;

public class GalleryTouchHelperCallback extends ItemTouchHelper.Callback {

    public ItemTouchCallback callbackItemTouch;

    public GalleryTouchHelperCallback(ItemTouchCallback itemTouchCallback) {
        this.callbackItemTouch = itemTouchCallback;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder ) {
        super.clearView( recyclerView, viewHolder );
    }

    /**
     * Returning 0 for the add tile stops it from being dragged. A grid allows dragging in all four
     * directions with no swipe. A linear list also sets start and end swipe flags, but these stay
     * inactive because isItemViewSwipeEnabled returns false.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int currentPosition = viewHolder.getAdapterPosition();
        if(recyclerView.getAdapter().getItemViewType(currentPosition) == GalleryAdapter.TYPE_ADD_GALLERY){
            return 0;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {//网格布局
            //设置支持的方向
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            //设置支持的方向
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // 支持长按拖拽
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // 不支持侧滑
        return false;
    }

    /**
     * A move is refused when either the dragged item or the target is the add tile in the last
     * position, so the tile stays at the end. Returning true tells ItemTouchHelper that the move
     * happened.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int oldPosition = viewHolder.getAdapterPosition();
        if(oldPosition == recyclerView.getAdapter().getItemCount() - 1 && recyclerView.getAdapter().getItemViewType(oldPosition) == GalleryAdapter.TYPE_ADD_GALLERY){
            return false;
        }
        int targetPosition = target.getAdapterPosition();
        if(targetPosition == recyclerView.getAdapter().getItemCount() - 1 && recyclerView.getAdapter().getItemViewType(targetPosition) == GalleryAdapter.TYPE_ADD_GALLERY){
            return false;
        }
        //通知Adapter数据交换了
        callbackItemTouch.itemTouchOnMove(oldPosition, targetPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Left empty because swiping is never enabled.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


}
