/*
 * Routes each row to an ItemProvider chosen by view type. finishInitialize builds the provider
 * registry, lets the subclass fill it, and registers every provider's layout with a
 * MultiTypeDelegate that asks getViewType for each item's type. At bind time convert finds the
 * provider for the holder's type, hands it context and data, and lets it fill the row. Until
 * finishInitialize has run, mProviderDelegate is null and convert cannot work.
 */
package qsbk.app.core.adapter.base.multi.delegate;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import provider.ItemProvider;
import qsbk.app.core.adapter.base.BaseQuickAdapter;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.adapter.base.util.MultiTypeDelegate;

/**
 * An adapter whose rows are drawn by item providers, one per view type. Subclasses register their
 * providers in registerItemProvider() and must call finishInitialize() from their constructor.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /**
     * Null until finishInitialize runs.
     */
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    @SuppressWarnings("unchecked")
    public void finishInitialize() {
        // The registry must exist before registerItemProvider is called, because the subclass
        // registers into it there.
        mProviderDelegate = new ProviderDelegate();
        MultiTypeDelegate<T> typeDelegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        };
        setMultiTypeDelegate(typeDelegate);
        registerItemProvider();
        SparseArray<ItemProvider> providers = mProviderDelegate.getItemProviders();
        // Layouts are read after registration, so each provider's layout() is stored under its
        // viewType(); a provider registered later never gets a layout.
        for (int i = 0; i < providers.size(); i++) {
            typeDelegate.registerItemType(providers.keyAt(i), providers.valueAt(i).layout());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(@NonNull V helper, T item) {
        // A type with no provider leaves the row unbound.
        ItemProvider provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        if (provider == null) {
            return;
        }
        // One provider instance serves every row of its type, so context and data are set again
        // before each convert.
        provider.mContext = helper.itemView.getContext();
        provider.mData = mData;
        // The provider receives a data position: layout position minus the header count.
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    /** The registered providers by view type. */
    public static class ProviderDelegate {
        private final SparseArray<ItemProvider> mItemProviders = new SparseArray<>();

        public void registerProvider(ItemProvider provider) {
            mItemProviders.put(provider.viewType(), provider);
        }

        public SparseArray<ItemProvider> getItemProviders() {
            return mItemProviders;
        }
    }
}
