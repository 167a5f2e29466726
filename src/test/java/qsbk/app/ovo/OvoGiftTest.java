package qsbk.app.ovo;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** In a connected call, a gift picked from the call's gift box is paid from the caller's balance. */
public class OvoGiftTest extends OvoTestBase {
    @Test
    public void aGiftSentInACallIsPaidFromTheBalance() {
        LocalServer.Account me = env.login("13800000125", "caller", 1000);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        OvoUserActivity call = matchCall(anna);
        ovo().accept(anna.roomId);
        assertTrue("the call connects", TestEnv.await(() -> call.mWebSocketPresenter.isOnCall()));
        assertTrue("the first minute is paid", TestEnv.await(() -> env.server.accounts.get(me.id).coins == 990));
        call.findViewById(R.id.live_ovo_aty_iv_menu_gift).performClick();
        RecyclerView gifts = call.findViewById(R.id.gift_recycler);
        assertTrue("the 1v1 gifts are laid out", TestEnv.await(() -> gifts.getChildCount() > 0));
        long giftId = ((qsbk.app.core.model.GiftData) ((qsbk.app.live.adapter.GiftBoxAdapter) gifts.getAdapter()).getItems().get(0)).getId();
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        long paid = 990 - env.server.gifts.get(giftId).price;
        assertTrue("the gift is paid from the balance", TestEnv.await(() -> env.server.accounts.get(me.id).coins == paid));
    }
}
