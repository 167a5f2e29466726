/*
 * Routes clicks and long clicks on a RecyclerView's item views to one pair of item listeners,
 * which also get the adapter position. addTo keeps a single helper per RecyclerView in a view tag.
 * The helper puts its two shared View listeners on each child as it is attached, and each setter
 * puts them on the children already attached, so items bound before or after the call both report.
 * The shared listeners read the item listener fields at click time.
 */
package recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import qsbk.app.core.R;

/** Item click and long-click listeners for a RecyclerView, set on each child as it is attached. */
public class RecyclerClickHelper {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private final View.OnClickListener mOnClickListener = v -> {
        if (mOnItemClickListener != null) {
            // The position is asked of the view at click time, so it follows inserts and moves;
            // RecyclerView gives NO_POSITION (-1) for a view it no longer has bound.
            mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
        }
    };

    /**
     * With no item long-click listener this returns false, so the long click is not consumed.
     */
    private final View.OnLongClickListener mOnLongClickListener = v -> mOnItemLongClickListener != null
            && mOnItemLongClickListener.onItemLongClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);

    private RecyclerClickHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setTag(R_TAG, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A listener is set only while its item listener is non-null; recycled views keep
                // their listeners, and each new attach just sets them again.
                if (mOnItemClickListener != null) view.setOnClickListener(mOnClickListener);
                if (mOnItemLongClickListener != null) view.setOnLongClickListener(mOnLongClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /** Key of the view tag holding the helper, so one RecyclerView gets one helper. */
    private static final int R_TAG = R.id.recycler_click_helper;

    /**
     * Returns the helper already tagged on this RecyclerView, or builds one that tags itself and
     * adds its attach listener, so calling addTo again never stacks listeners.
     */
    public static RecyclerClickHelper addTo(RecyclerView recyclerView) {
        Object helper = recyclerView.getTag(R_TAG);
        return helper instanceof RecyclerClickHelper ? (RecyclerClickHelper) helper : new RecyclerClickHelper(recyclerView);
    }

    public RecyclerClickHelper setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        return this;
    }

    public RecyclerClickHelper setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) mRecyclerView.getChildAt(i).setOnLongClickListener(mOnLongClickListener);
        return this;
    }
}
