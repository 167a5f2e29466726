package touch;

/** Told when a drag moves an item from one adapter position to another. */
public interface ItemTouchCallback {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
