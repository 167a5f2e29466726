package qsbk.app.core.ui.base;

/**
 * Notified whenever a fragment's visibility to the user flips.
 */
public interface OnFragmentVisibilityChangedListener {
    /**
     * Called when the fragment becomes visible or invisible.
     *
     * @param isVisibleToUser visible or invisible to user
     */
    void onFragmentVisibilityChanged(boolean isVisibleToUser);
}
