/*
 * Subclasses report changes through notifyDataSetChanged, which calls onChanged on every observer
 * added through registerDataSetObserver.
 */
package app.navigator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Supplies the titles and the indicator of a CommonNavigator. */
public abstract class NavigatorAdapter {
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract PagerTitleStateListener getTitleView(Context context, int index);

    public abstract PagerNavigatorListener getIndicator(Context context);

    /**
     * The default of 1 gives every title an equal share.
     */
    public float getTitleWeight(Context context, int index) { return 1; }

    /**
     * DataSetObservable throws IllegalStateException when an observer is registered twice or
     * unregistered without being registered.
     */
    public final void registerDataSetObserver(DataSetObserver observer) { mObservable.registerObserver(observer); }

    public final void unregisterDataSetObserver(DataSetObserver observer) { mObservable.unregisterObserver(observer); }

    public final void notifyDataSetChanged() { mObservable.notifyChanged(); }
}
