/*
 * Turns a list of items into RecyclerView rows, with an optional header row before the data and an
 * optional footer row after it. Every method that takes or gives a position converts between
 * adapter positions and data positions by the header count. Row types come from
 * getDefItemViewType, which subclasses or a MultiTypeDelegate decide; layouts come from the
 * delegate or the single layout id. Holders are built by reflection as the subclass's own holder
 * class, and each holder gets this adapter back so its child clicks reach the listeners. Attaching
 * to a RecyclerView records it and, for a grid, installs a span lookup.
 */
package qsbk.app.core.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import qsbk.app.core.adapter.base.util.MultiTypeDelegate;

/**
 * A RecyclerView adapter over a list of items with one layout (or several through a
 * MultiTypeDelegate), an optional header row, and item / child-view click listeners. Positions
 * handed to listeners and getItem are data positions (header excluded).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types for the header and footer rows; a data type equal to either would be
     * built from the header or footer layout and never reach convert.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The list is kept by reference, not copied, so the caller's later changes to it show after
     * the next notify.
     */
    protected List<T> mData;

    /**
     * One vertical LinearLayout holds the header view and is the whole header row; it is created
     * lazily and stays after its children are removed.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private RecyclerView mRecyclerView;
    private MultiTypeDelegate<T> mMultiTypeDelegate;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;
    private OnItemChildLongClickListener<T> mOnItemChildLongClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    public interface OnItemClickListener<T> {
        void onItemClick(BaseQuickAdapter<T, BaseViewHolder> adapter, View view, int position);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseQuickAdapter<T, BaseViewHolder> adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener<T> {
        boolean onItemChildLongClick(BaseQuickAdapter<T, BaseViewHolder> adapter, View view, int position);
    }

    /** Span size of a data position in a grid. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * A null list becomes an empty ArrayList, so mData is never null afterwards; layout id 0 is
     * only usable when a MultiTypeDelegate supplies layouts.
     */
    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * Receives null when onBindViewHolder's data position falls outside the list.
     */
    protected abstract void convert(@NonNull K helper, T item);

    ///////////////////////////////// data /////////////////////////////////

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Without this check, passing the adapter's own list would clear it and then add nothing
        // back, leaving it empty.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Shows data (null: no rows) as the adapter's list. */
    public void setData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Removes the row at a data position. */
    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            // The notify takes an adapter position, so the header row is added back: with a
            // header, data position 2 is row 3.
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
    }

    ///////////////////////////////// header /////////////////////////////////

    public int getHeaderLayoutCount() {
        // An empty header layout counts as no header, which is how removeAllHeaderView hides the
        // row without dropping the layout.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shows header as the (single) header row, replacing an earlier one. */
    public void setHeaderView(View header) {
        // Read before the new child is added, so it tells whether row 0 is new (insert) or only
        // replaced (change).
        boolean added = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so the header is taken out of any other parent before
        // addView.
        if (header.getParent() instanceof ViewGroup && header.getParent() != mHeaderLayout) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        mHeaderLayout.removeAllViews();
        mHeaderLayout.addView(header);
        if (added) {
            notifyItemInserted(0);
        } else {
            notifyItemChanged(0);
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() != 0) {
            mHeaderLayout.removeAllViews();
            // Row 0 is removed after the layout is emptied, so getItemCount already reports one
            // fewer row.
            notifyItemRemoved(0);
        }
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Appends footer to the footer row shown after the data rows. */
    public void addFooterView(View footer) {
        boolean added = getFooterLayoutCount() == 0;
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Unlike the header, earlier footers are kept and stack vertically in the one footer row.
        if (footer.getParent() instanceof ViewGroup) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        mFooterLayout.addView(footer);
        // The footer row sits after the header and data rows; e.g. one header and three items put
        // it at adapter position 4.
        int position = getHeaderLayoutCount() + mData.size();
        if (added) {
            notifyItemInserted(position);
        } else {
            notifyItemChanged(position);
        }
    }

    ///////////////////////////////// types & holders /////////////////////////////////

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public int getItemCount() {
        // With a header, three items and a footer there are 5 rows: 0 is the header, 1 to 3 are
        // data positions 0 to 2, and 4 is the footer.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        // Header first, then rows past the data count become the footer, and the rest use their
        // data position: row 2 with one header asks getDefItemViewType(1).
        return position < headers ? HEADER_VIEW
                : position - headers >= mData.size() ? FOOTER_VIEW : getDefItemViewType(position - headers);
    }

    /** The view type of a data position. */
    protected int getDefItemViewType(int position) {
        // Without a delegate every data row is type 0 and uses mLayoutResId.
        return mMultiTypeDelegate != null ? mMultiTypeDelegate.getDefItemViewType(mData, position) : 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is rebuilt from each parent's context, so it follows the RecyclerView that
        // asks for holders.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The header and footer each have only one layout instance, so it is detached from an
            // earlier holder's parent before a new holder wraps it.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == FOOTER_VIEW) {
            if (mFooterLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
            }
            holder = createBaseViewHolder(mFooterLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only data rows get the item click listener; header and footer rows are never
            // reported as item clicks.
            bindViewClickListener(holder);
        }
        // BaseViewHolder uses this reference to pass child clicks and long clicks back to the
        // adapter.
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type the delegate never registered yields layout id 0.
        int layoutId = mMultiTypeDelegate != null ? mMultiTypeDelegate.getLayoutId(viewType) : mLayoutResId;
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** A holder of the adapter's own holder class K (found from its type arguments). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The subclass's declared holder class is used so convert receives the K it expects; a
        // plain BaseViewHolder is built when none is found.
        Class<?> holderClass = findHolderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                // A non-static inner holder's constructor takes its enclosing instance first, and
                // this adapter is passed there; a holder nested in an unrelated class fails with
                // IllegalArgumentException, rethrown as IllegalStateException.
                if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                    Constructor<?> c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> findHolderClass() {
        // Walks from the concrete class up through generic superclasses and takes the first type
        // argument that is a BaseViewHolder subtype; e.g. extends BaseQuickAdapter<Foo, MyHolder>
        // gives MyHolder, while an unresolved type variable K gives null.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Class<?> raw = arg instanceof Class ? (Class<?>) arg
                            : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        return raw;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW && holder.getItemViewType() != FOOTER_VIEW) {
            // The adapter position is turned into a data position before the item is read.
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    ///////////////////////////////// recycler view /////////////////////////////////

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // setAdapter calls back onAttachedToRecyclerView, so the layout manager must already be
        // set for the grid span lookup to be installed.
        recyclerView.setAdapter(this);
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The grid's earlier lookup is kept and used for data rows when no SpanSizeLookup was
            // given.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW) {
                        // Header and footer rows take the full width; e.g. with a span count of 3
                        // they span 3.
                        return grid.getSpanCount();
                    }
                    if (mSpanSizeLookup != null) {
                        // The custom lookup gets a data position, not an adapter position.
                        return mSpanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only forgets the view it recorded, in case the adapter was attached to another one in
        // the meantime.
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /** A child view of the row shown at a data position, or null when that row is not laid out. */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        // The data position is shifted by the header count to find the laid-out row.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    ///////////////////////////////// clicks /////////////////////////////////

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener<T> listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(@Nullable OnItemChildLongClickListener<T> listener) {
        mOnItemChildLongClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<T, BaseViewHolder> self() {
        // The listener interfaces expect an adapter typed with BaseViewHolder; it is the same
        // object, cast through a wildcard.
        return (BaseQuickAdapter<T, BaseViewHolder>) (BaseQuickAdapter<T, ?>) this;
    }

    private void bindViewClickListener(final K holder) {
        if (holder.itemView.hasOnClickListeners()) return; // an item view that handles its own taps (ActionItemView) keeps them
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it stays right after inserts and removals; a
            // row without a position (-1) gives a negative value and is not reported.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(self(), v, position);
            }
        });
    }

    /**
     * Package-private so BaseViewHolder can call it; the position it passes is already a data
     * position.
     */
    void dispatchItemChildClick(View view, int position) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(self(), view, position);
        }
    }

    boolean dispatchItemChildLongClick(View view, int position) {
        // Returns false without a listener, so the long click is not consumed.
        return mOnItemChildLongClickListener != null
                && mOnItemChildLongClickListener.onItemChildLongClick(self(), view, position);
    }
}
