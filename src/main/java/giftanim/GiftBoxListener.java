package giftanim;

import qsbk.app.stream.model.LiveGiftMessage;

/** A layout that plays gift animations (the small queue or the large full-screen one). */
public interface GiftBoxListener {
    void addGift(LiveGiftMessage message);

    void releaseResource();

    /** Only the large-animation layout takes gifts with a large animation. */
    default boolean isSupportLargeAnim(LiveGiftMessage message) {
        return false;
    }
}
