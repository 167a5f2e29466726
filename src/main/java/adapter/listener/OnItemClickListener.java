package adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Simple callback used to handle clicks on the RecyclerView item.
 * <p>
 * Must instance of {@link RecyclerView.Adapter}
 * and implement {@link HeaderPlaceholderSupport}
 */
public interface OnItemClickListener<A extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder> & HeaderPlaceholderSupport> {
    /**
     * The click event listener is triggered when all child views are clicked in the item.
     *
     * @param adapter  The adapter where the click happened.
     * @param view     The view that have clicked.
     * @param position The position of the view clicked.
     */
    void onItemClick(A adapter, View view, int position);

}
