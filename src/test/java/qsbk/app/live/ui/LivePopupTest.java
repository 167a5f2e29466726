/*
 * Exercises the popups a viewer's live room shows when the room socket pushes certain message
 * types, and checks the page each popup opens when tapped. Each test calls enter(), which sets the
 * server, anchor and room fields, logs a viewer in and starts LivePullActivity on the anchor's
 * open room. The test then waits until the server counts one socket in that room, pushes a frame
 * keyed by "p", and polls through ShadowDialog or TestEnv.started until the dialog or page
 * appears. An @After hook leaves the room, so the next test starts with no room joined.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.security.MessageDigest;
import java.util.Map;

import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.live.R;
import qsbk.app.live.widget.DiscountDialog;
import qsbk.app.live.widget.LivePicDialog;
import qsbk.app.live.widget.NewerSpecialGiftDialog;
import qsbk.app.live.ui.pay.NewerSpecialGiftPayActivity;
import server.GiftApi;
import qsbk.app.pay.ui.PayActivity;
import server.LocalServer;
import testing.TestEnv;

/** The room's popups: the room's web popup (61), its picture dialog (221), the newcomer's discount (74) and special gift (220). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePopupTest {
    /**
     * Supplies the local server, logins and the polling helpers; enter() reads its server before
     * any account or room is made.
     */
    @Rule public TestEnv env = new TestEnv();

    /**
     * Fails the test with the class's simple name when TestEnv.started finds no started activity
     * of that type; otherwise returns the Intent so callers can read its extras.
     */
    private static Intent page(Class<?> type) {
        Intent web = TestEnv.started(type);
        assertNotNull(type.getSimpleName() + " opens", web);
        return web;
    }

    /**
     * JUnit runs this after every test, including failed ones, so a room left open by an assertion
     * failure does not leak into the next test.
     */
    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    /**
     * Set by enter(); each test must call enter() before reading these three fields.
     */
    private LocalServer server;
    private LocalServer.Account anchor;
    private LocalServer.Room room;

    /** A viewer opens an open room. */
    private void enter() {
        // Taken from the rule on each call, because the rule builds its environment per test.
        server = env.server;
        // The anchor account is added without logging in; only the viewer's session is active in
        // the app.
        anchor = server.addAccount("13800000082", "anchor", 0);
        env.login("13800000081", "viewer", 0);
        // The room must be open before the activity starts, because the activity is handed the
        // listed form of this room as its "live" extra.
        room = server.openRoom(anchor.id, "evening show");
        // setup() runs the activity through create, start and resume, so the room socket connects
        // without any further lifecycle calls.
        Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", TestEnv.listed(room))).setup();
    }

    /** The newcomer's discount (room message 74) shows once its picture is fetched; a tap on it opens the recharge page. */
    @Test
    public void newerDiscountLeadsToRecharge() {
        enter();
        // Pushing before the socket has joined would deliver the frame to nobody, so every test
        // waits for a count of exactly one first.
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        // The "m" payload carries the picture URL under "d", served by the local server, so the
        // existing note that the dialog shows only once its picture is fetched can come true here.
        server.room().push(room.id, TestEnv.map("p", 74, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("d", server.url() + "/gift/icon/2.png")));
        assertTrue("the discount shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DiscountDialog));
        Dialog discount = ShadowDialog.getLatestDialog();
        // The tap target is the dialog's background container, not a button.
        discount.findViewById(R.id.bg_container).performClick();
        page(PayActivity.class);
        // Checked after the page opens, so the dialog must dismiss itself as part of the same tap.
        assertTrue("and closes", !discount.isShowing());
    }

    /** The newcomer's special gift (room message 220): its frames are fetched and md5-checked, the offer shows; a tap opens its purchase, whose order the billing stand-in leaves unpaid. */
    @Test
    public void newerSpecialGiftLeadsToItsPurchase() throws Exception {
        enter();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        server.part(GiftApi.class).frameCounts.put(900L, 3); // the offer's frames, served as a zip
        // Builds the lowercase hex digest of the three-frame zip: each of MD5's 16 bytes becomes
        // two digits through %02x, giving a 32-character string that must match what the app
        // computes over the downloaded file.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(GiftApi.frames(3))) md5.append(String.format("%02x", b));
        // Uses whichever gift id the server's gift table yields first; the purchase extras and the
        // order are both checked against this same id.
        long giftId = server.gifts.keySet().iterator().next();
        // The "mn" value of 600 is expected to reach the purchase page as a money extra of 6.0,
        // and the order as the price string "6.0".
        server.room().push(room.id, TestEnv.map("p", 220, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("r", "https://gift.cdn.example/gift/frames/900.zip", "m", md5.toString(), "gd", giftId, "mn", 600)));
        assertTrue("the offer shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof NewerSpecialGiftDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer is tapped on its animation view; the test then expects the dialog to close
        // before the purchase page is looked up.
        offer.findViewById(R.id.animation_view).performClick();
        assertTrue("and closes", !offer.isShowing());
        Intent buy = page(NewerSpecialGiftPayActivity.class);
        // "toId" is the room id here, not the anchor's account id.
        assertEquals(room.id, buy.getLongExtra("toId", 0));
        assertEquals(giftId, buy.getLongExtra("giftId", 0));
        assertEquals(6f, buy.getFloatExtra("money", 0), 0.001f);

        // The purchase page is built from the exact Intent the offer started, so it carries the
        // three extras checked above.
        NewerSpecialGiftPayActivity pay = Robolectric.buildActivity(NewerSpecialGiftPayActivity.class, buy).setup().get();
        pay.findViewById(R.id.pay_ali).performClick();
        // Both conditions are polled together, because the order is recorded on the server and the
        // activity finishes only when the payment's answer comes back.
        assertTrue("the gift is ordered, and the purchase closes on the payment's answer", TestEnv.await(() -> !server.orders.isEmpty() && pay.isFinishing()));
        Map<String, Object> order = server.orders.get(0);
        // Numeric order fields are read through Number, so the check holds whether the server
        // stored them as Integer or Long.
        assertEquals(giftId, ((Number) order.get("gift_id")).longValue());
        assertEquals(room.id, ((Number) order.get("toid")).longValue());
        assertEquals("6.0", order.get("price"));
        assertEquals("and left unpaid", "unpaid", order.get("status"));
    }

    @Test
    public void roomPopupsOpenTheirPages() {
        enter();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));

        String popup = "https://act.service.example/popup.html";
        // Type 61 carries the page URL under "e"; the URL must come back unchanged as the
        // full-screen page's "url" extra.
        server.room().push(room.id, TestEnv.map("p", 61, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("e", popup, "t", 5)));
        assertEquals("the room's web popup opens full screen", popup, page(FullScreenWebActivity.class).getStringExtra("url"));

        String noble = "https://act.service.example/noble-week.html";
        // Type 221 carries a picture under "b" and a route: "rt" set to "web" with "ru" as the
        // target, which the tap below is expected to open in WebActivity.
        server.room().push(room.id, TestEnv.map("p", 221, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("b", "https://static.service.example/pic/week.png", "rt", "web", "ru", noble)));
        assertTrue("the picture dialog shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof LivePicDialog));
        Dialog pic = ShadowDialog.getLatestDialog();
        // As with the discount, the dialog's background container is the tap target.
        pic.findViewById(R.id.bg_container).performClick();
        assertEquals("a tap on it opens its page", noble, page(WebActivity.class).getStringExtra("url"));
        assertTrue("and closes it", !pic.isShowing());
    }
}
