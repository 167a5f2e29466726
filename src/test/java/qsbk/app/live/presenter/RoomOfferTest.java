package qsbk.app.live.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** The room's offer popup from its detail: the first recharge to one who never paid, the gift package to one who has (paid by test code). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomOfferTest {
    @Rule public TestEnv env = new TestEnv();

    /** The viewer enters a room: the offer's entry shows, and its page opens by itself; the page's address. */
    private String offerOpens(LocalServer.Account me) {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup().get();
        View entry = live.findViewById(R.id.ll_promote_first_charge);
        assertTrue("the offer's entry shows", TestEnv.await(() -> entry.getVisibility() == View.VISIBLE));
        ShadowLooper.idleMainLooper(GiftApi.OFFER_POP_SECONDS, TimeUnit.SECONDS); // the viewer stays
        Intent[] popup = new Intent[1];
        assertTrue("its page opens by itself", TestEnv.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && FullScreenWebActivity.class.getName().equals(next.getComponent().getClassName())) popup[0] = next;
            return popup[0] != null;
        }));
        return popup[0].getStringExtra("url");
    }

    @Test
    public void aViewerWhoNeverPaidIsOfferedTheFirstRecharge() {
        assertEquals("https://static.service.example/pay/first_charge", offerOpens(env.login("13800000001", "viewer", 0)));
    }

    @Test
    public void aViewerWhoPaidIsOfferedTheGiftPackage() {
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        env.server.orders.add(LocalServer.map("order_id", "o1", "uid", me.id, "charge_id", 1L, "coins", 60L, "price", 6L, "status", "paid"));
        assertEquals("https://static.service.example/pay/gift_package", offerOpens(me));
    }
}
