package adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple callback used to handle long clicks on the RecyclerView item.
 * <p>
 * Must instance of {@link RecyclerView.Adapter}
 * and implement {@link HeaderPlaceholderSupport}
 */
public interface OnItemChildLongClickListener<A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & HeaderPlaceholderSupport> {
    /**
     * The long click event listener is triggered when all child views are long clicked in the item.
     *
     * @param adapter  The adapter where the click happened.
     * @param view     The view that have clicked.
     * @param position The position of the view clicked.
     * @return Returns true if the item was longClicked. Otherwise, return false.
     */
    boolean onItemChildLongClick(A adapter, View view, int position);
}
