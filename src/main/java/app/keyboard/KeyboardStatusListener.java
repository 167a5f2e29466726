/*
 * Callback that receives whether the keyboard is judged shown and the computed keyboard height.
 */
package app.keyboard;

public interface KeyboardStatusListener {
    void onSizeChanged(boolean keyBoardShow, int height);
}
