/*
 * Adapts a RecyclerView to the rows of a database Cursor. Each position-based callback moves the
 * cursor to the requested row and then calls the Cursor-taking abstract overload. Subclasses
 * therefore read the current row without tracking positions. The adapter owns every cursor it is
 * given: when swapCursor replaces a cursor, it closes the old one.
 */
package qsbk.app.core.widget.imagepicker.recyclerview;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter over the rows of a Cursor; swapCursor replaces (and closes) the old one. */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    /**
     * May be null or closed; getItemCount then reports zero rows.
     */
    private Cursor mCursor;

    public CursorRecyclerViewAdapter(Context context, Cursor cursor) {
        mContext = context;
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    public abstract int getItemViewType(int position, Cursor cursor);

    public Cursor getCursor() {
        return mCursor;
    }

    public void swapCursor(Cursor cursor) {
        // Passing the cursor already held does nothing, so it is not closed while still in use.
        if (cursor == mCursor) return;
        Cursor old = mCursor;
        mCursor = cursor;
        // The list is told about the new data first; the replaced cursor is closed after that, and
        // only if it is still open.
        notifyDataSetChanged();
        if (old != null && !old.isClosed()) old.close();
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The row is selected before the subclass reads it, so the overload sees the cursor at
        // this position.
        mCursor.moveToPosition(position);
        return getItemViewType(position, mCursor);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Binding is skipped when the move fails, for example when the position is past the last
        // row.
        if (mCursor.moveToPosition(position)) onBindViewHolder(holder, mCursor);
    }
}
