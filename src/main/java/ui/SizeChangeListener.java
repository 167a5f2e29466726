/*
 * Callback for keyboard visibility changes, with the measured keyboard distance in pixels.
 */
package ui;

public interface SizeChangeListener {
    void onSizeChanged(boolean keyboardVisible, int keyboardDistance);
}
