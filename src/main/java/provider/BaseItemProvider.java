package provider;

import android.view.View;

import refresh.LiveRefreshProvider;

/**
 * The base the app's providers extend (see ItemProvider). Adapters may hand it the list's refresh
 * view (which inner horizontal lists disable while dragged), the recommend-label switch and one
 * extra object such as a click listener.
 */
public abstract class BaseItemProvider<T> extends ItemProvider<T> implements LiveRefreshProvider {
    public View mRefreshView;
    public boolean mHideRecommendIcon;
    public Object mExtra;

    @Override
    public void bindRefreshView(View refreshView) {
        mRefreshView = refreshView;
    }

    @Override
    public void setHideRecommendIcon(boolean hide) {
        mHideRecommendIcon = hide;
    }

    public void setExtra(Object extra) {
        mExtra = extra;
    }
}
