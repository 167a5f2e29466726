/*
 * Connects a matched call with a 1000-coin balance, then sends two gifts from the call's gift box
 * and checks both the balance and where each animation lands. The first gift plays in the gift
 * layout with the sender's name. Gift 3, set up with a frame animation, plays in the large layout.
 * Views added to both layouts are collected from before the first send.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.config.GiftResCache;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.live.adapter.GiftBoxAdapter;
import server.GiftApi;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** In a connected call, a gift picked from the call's gift box is paid from the caller's balance and plays in the call: a rose in the gift layout, a big gift in the large one. */
public class OvoGiftTest extends OvoTestBase {
    @Test
    public void aGiftSentInACallIsPaidAndPlays() {
        env.server.part(GiftApi.class).frameCounts.put(3L, 3); // the rocket's big animation is frames
        LocalServer.Account me = env.login("13800000125", "caller", 1000);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        OvoUserActivity call = matchCall(anna);
        ovo().accept(anna.roomId);
        assertTrue("the call connects", TestEnv.await(() -> call.mWebSocketPresenter.isOnCall()));
        assertTrue("the rocket's frames come with the call's gift config", TestEnv.await(() -> GiftResCache.instance().isGiftResDownloaded("giftId_3")));
        // 1000 less the 10-coin first minute.
        assertTrue("the first minute is paid", TestEnv.await(() -> env.server.accounts.get(me.id).coins == 990));
        // Collects the views added to each layout from now on, so the lists fill as animations
        // start.
        List<View> banners = TestEnv.added(call.findViewById(R.id.gift_anim), View.class);
        List<FrameAnimationView> large = TestEnv.added(call.findViewById(R.id.large_gift_anim), FrameAnimationView.class);
        call.findViewById(R.id.live_ovo_aty_iv_menu_gift).performClick();
        RecyclerView gifts = call.findViewById(R.id.gift_recycler);
        assertTrue("the 1v1 gifts are laid out", TestEnv.await(() -> gifts.getChildCount() > 0));
        List<?> items = ((GiftBoxAdapter) gifts.getAdapter()).getItems();
        long giftId = ((GiftData) items.get(0)).getId();
        gifts.findViewHolderForAdapterPosition(0).itemView.performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        // The first gift's price comes from the server, so the expected balance is worked out
        // rather than fixed.
        long paid = 990 - env.server.gifts.get(giftId).price;
        assertTrue("the gift is paid from the balance", TestEnv.await(() -> env.server.accounts.get(me.id).coins == paid));
        assertTrue("the rose plays in the call's gift layout", TestEnv.await(() -> !banners.isEmpty() && texts(banners.get(0), new ArrayList<>()).contains("caller")));
        assertTrue(large.isEmpty());

        // Walks the box items until it reaches the one with id 3.
        int rocket = 0;
        while (((GiftData) items.get(rocket)).getId() != 3) rocket++;
        // Opens the box again and lays it out, so the rocket's row is bound before the click.
        call.findViewById(R.id.live_ovo_aty_iv_menu_gift).performClick();
        laidOut(gifts).findViewHolderForAdapterPosition(rocket).itemView.performClick();
        call.findViewById(R.id.btn_send_gift).performClick();
        // The rocket costs 100, taken from what was left after the first gift.
        assertTrue("the rocket is paid", TestEnv.await(() -> env.server.accounts.get(me.id).coins == paid - 100));
        assertTrue("the rocket plays in the large layout", TestEnv.await(() -> !large.isEmpty()));
    }
}
