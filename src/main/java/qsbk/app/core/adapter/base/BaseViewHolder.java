/*
 * Wraps one row view, finds child views by id once and keeps them, and offers setters that return
 * the holder so calls can be chained. Child views named in addOnClickListener or
 * addOnLongClickListener send their events through the adapter reference that BaseQuickAdapter
 * sets when it creates the holder. Positions reported that way are the row's layout position minus
 * the adapter's header count.
 */
package qsbk.app.core.adapter.base;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A view holder that caches its views by id and offers chainable setters; child views named in
 * addOnClickListener/addOnLongClickListener report to the adapter's child listeners.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views by id; ids that were not found are not stored and are looked up again
     * next time.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Set by BaseQuickAdapter.onCreateViewHolder; stays null for holders built elsewhere, whose
     * child clicks are then dropped.
     */
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException where
        // the result is assigned, and a missing id gives null.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // Like every setter here, this expects the id to exist in the row's layout and the view to
        // have the matching type.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, float sizeSp) {
        TextView view = getView(viewId);
        view.setTextSize(sizeSp);
        return this;
    }

    public BaseViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** Loads the url into a Fresco SimpleDraweeView. */
    public BaseViewHolder setImageURI(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(url);
        return this;
    }

    /** true shows the view, false makes it GONE. */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true shows the view, false makes it INVISIBLE. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Clicks on these child views go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                // Ensures the view takes touches even when its layout declared it not clickable.
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                // Replaces any listener the view had; the position is worked out on each click,
                // not when the listener is set.
                view.setOnClickListener(v -> {
                    if (adapter != null) {
                        adapter.dispatchItemChildClick(v, getClickPosition());
                    }
                });
            }
        }
        return this;
    }

    /** Long clicks on these child views go to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                view.setLongClickable(true);
                // Returning false when there is no adapter or listener lets the long press go on
                // to other handlers.
                view.setOnLongClickListener(v -> adapter != null && adapter.dispatchItemChildLongClick(v, getClickPosition()));
            }
        }
        return this;
    }

    private int getClickPosition() {
        int headers = adapter == null ? 0 : adapter.getHeaderLayoutCount();
        // E.g. layout position 3 with one header gives 2; anything below the header count, or no
        // position (-1), is clamped to 0.
        return Math.max(0, getLayoutPosition() - headers);
    }
}
