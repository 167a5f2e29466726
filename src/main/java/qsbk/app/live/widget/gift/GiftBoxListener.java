package qsbk.app.live.widget.gift;

import qsbk.app.core.model.GiftData;

/**
 * Callbacks of a GiftBox to its host: the charge entry, a gift tap and the send button.
 */
public interface GiftBoxListener {
    void navToPayActivity();

    void onGiftItemClick(GiftData giftData);

    void sendGift(int count);
}
