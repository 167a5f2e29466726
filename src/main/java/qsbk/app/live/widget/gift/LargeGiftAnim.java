package qsbk.app.live.widget.gift;

/** The full-screen gift animation view, hidden with the call's content on a tap. */
public interface LargeGiftAnim {
    void updateVisibility(int visibility);

    void clearViewAnim();
}
