package app.picker;

/** Told when a drag moves an item from one adapter position to another. */
public interface OnItemTouchMoveListener {
    void onItemTouchMove(int from, int to);
}
