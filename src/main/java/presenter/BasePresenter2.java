/*
 * Keeps the presenter's view behind a weak reference, so the presenter never keeps it alive.
 * getView and isAvailable return null or false after detachView or once the view is collected.
 */
package presenter;

import java.lang.ref.WeakReference;

/**
 * Base Presenter extended by other Presenter
 */
public class BasePresenter2<T extends PresenterView> implements Presenter {

    private WeakReference<T> mViewRef;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(PresenterView view) {
        // The cast is unchecked, so a view of the wrong type fails only where getView's result is
        // used.
        mViewRef = new WeakReference<T>((T) view);
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public T getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        } else {
            return null;
        }
    }

    public boolean isAvailable() {
        return getView() != null;
    }

}
