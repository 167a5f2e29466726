/*
 * Checks which offer a viewer gets on entering a live room, depending on the server's orders, and
 * the bind-phone gift offered to an account logged in without a phone. enterRoom builds
 * LivePullActivity from an intent carrying the listed room; offerOpens waits for the offer entry,
 * moves the main looper's clock past the pop delay and keeps the first recorded intent that
 * targets FullScreenWebActivity, returning its url extra. The two offer tests differ only in
 * whether the viewer has a paid order.
 */
package qsbk.app.live.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.ConfigManager;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.NewerBindPhoneGiftDialog;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** The room's offers: from its detail, the first recharge to one who never paid, the gift package to one who has (paid by test code); a newcomer's bind-phone gift (136). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomOfferTest {
    @Rule public TestEnv env = new TestEnv();

    /**
     * Each call adds a fresh anchor account and room, so it is called once per test.
     */
    private LivePullActivity enterRoom() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        return Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup().get();
    }

    /** The viewer enters a room: the offer's entry shows, and its page opens by itself; the page's address. */
    private String offerOpens(LocalServer.Account me) {
        LivePullActivity live = enterRoom();
        View entry = live.findViewById(R.id.ll_promote_first_charge);
        assertTrue("the offer's entry shows", TestEnv.await(() -> entry.getVisibility() == View.VISIBLE));
        // idleMainLooper runs the tasks scheduled within OFFER_POP_SECONDS of fake time, the delay
        // the page waits before opening itself.
        ShadowLooper.idleMainLooper(GiftApi.OFFER_POP_SECONDS, TimeUnit.SECONDS); // the viewer stays
        Intent[] popup = new Intent[1];
        assertTrue("its page opens by itself", TestEnv.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other activities may have been started first; getNextStartedActivity consumes them
            // and they are skipped, so only the web page intent is kept.
            if (next != null && FullScreenWebActivity.class.getName().equals(next.getComponent().getClassName())) popup[0] = next;
            return popup[0] != null;
        }));
        return popup[0].getStringExtra("url");
    }

    @Test
    public void aViewerWhoNeverPaidIsOfferedTheFirstRecharge() {
        // No orders exist for this viewer, so the first recharge page is expected.
        assertEquals("https://static.service.example/pay/first_charge", offerOpens(env.login("13800000001", "viewer", 0)));
    }

    @Test
    public void aViewerWhoPaidIsOfferedTheGiftPackage() {
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        // One paid order for this user is enough for the gift package page to be expected.
        env.server.orders.add(LocalServer.map("order_id", "o1", "uid", me.id, "charge_id", 1L, "coins", 60L, "price", 6L, "status", "paid"));
        assertEquals("https://static.service.example/pay/gift_package", offerOpens(me));
    }

    @Test
    public void aNewcomerWithoutAPhoneTakesItsBindPhoneGiftIntoTheBag() {
        // A null phone number logs in an account with no phone, the case the gift is offered to.
        LocalServer.Account me = env.login(null, "newcomer", 0);
        enterRoom();
        assertTrue("the room offers the gift (136)", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof NewerBindPhoneGiftDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("rose x10", ((TextView) offer.findViewById(R.id.tv_gift)).getText().toString());
        offer.findViewById(R.id.btn_get).performClick();
        // Waits both for the app's count of gift 1 to reach 10 and for the dialog to close.
        assertTrue("the bag holds it", TestEnv.await(() -> ConfigManager.instance().getGiftCountById(1) == 10 && !offer.isShowing()));
        // The server's bag for this user holds 10 of gift 1, matching the "rose x10" the dialog
        // showed.
        assertEquals(Integer.valueOf(10), env.server.part(GiftApi.class).bags.get(me.id).get(1L));
    }
}
