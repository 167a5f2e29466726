/*
 * Drives the live room's gift panel against the local server. Each test calls enterRoom to log a
 * viewer in with a coin balance, opens the panel, picks a gift by name and presses send. It then
 * checks what the server recorded: coins, bag counts or the room's received frames. enterRoom
 * registers an anchor, logs the viewer in, can seed the viewer's bag, opens a room and waits for
 * the gift config and the gift button. The viewer field is set only by enterRoom and read by
 * coins, so enterRoom must run first in every test.
 */
package qsbk.app.live.widget.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import server.GiftApi;
import qsbk.app.live.widget.doodle.GiftDoodleDrawView;
import server.LocalServer;
import testing.TestEnv;

/** The room's gift panel: the stand-in's config gifts, a send from the panel, x10 and hold-to-repeat, bag gifts sent from the bag, the pay prompt on a short balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftPanelTest {
    /**
     * Gives each test its own local server, login helpers and the await helper that polls a
     * condition until it holds.
     */
    @Rule public TestEnv env = new TestEnv();

    /**
     * The logged-in viewer, set by enterRoom; coins reads the viewer's balance through its id, so
     * it is null until enterRoom has run.
     */
    private LocalServer.Account viewer;

    private LivePullActivity enterRoom(long coins) {
        // A room with an empty bag, since a bag count of zero skips seeding.
        return enterRoom(coins, 0);
    }

    /** The viewer in a room with coins, and roses in its bag (a bag the stand-in keeps, as big gift boxes fill it). */
    private LivePullActivity enterRoom(long coins, int bagRoses) {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        viewer = env.login("13800000001", "viewer", coins);
        // Seeds the bag map under key 1, the id the bag test reads back; a fresh ConcurrentHashMap
        // is used so sends can change the count.
        if (bagRoses > 0) env.server.part(GiftApi.class).bags.put(viewer.id, new ConcurrentHashMap<>(Map.of(1L, bagRoses)));
        User me = AccountManager.getInstance().getUser();
        me.origin = 1; // as the server sends it
        AccountManager.getInstance().setUser(me);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        // Waits for gift id 3 in the config, so the panel has its gifts before it is opened.
        assertTrue("the gift config is loaded", TestEnv.await(() -> ConfigManager.instance().getGiftDataById(3) != null));
        assertTrue("the room shows its gift button", TestEnv.await(() -> live.findViewById(R.id.live_gift_entry_btn) != null));
        return live;
    }

    /** The room's gift panel opened, once it lists all its gifts. */
    private LiveGiftBox openPanel(LivePullActivity live) {
        // Opening the panel is a tap on the room's gift button; the cast below needs mGiftBox to
        // be a LiveGiftBox after that tap.
        live.findViewById(R.id.live_gift_entry_btn).performClick();
        LiveGiftBox box = (LiveGiftBox) live.mGiftBox;
        // Expects four fixed items plus one for each game box gift the server holds.
        assertTrue("it lists the stand-in's 3 gifts, its red envelope and the games' entries", TestEnv.await(() ->
                TestEnv.giftItems(box).size() == 4 + env.server.part(GameApi.class).boxGifts.size()));
        return box;
    }

    /**
     * Looks only on page 0 and fails the test with the gift's name instead of returning null.
     */
    private GiftItemView item(LiveGiftBox box, String name) {
        GiftItemView v = item(box, 0, name);
        if (v == null) throw new AssertionError("no gift " + name);
        return v;
    }

    /** The gift named name on the panel's page (tab) page, or null. */
    private static GiftItemView item(LiveGiftBox box, int page, String name) {
        // Matches by exact giftName, so a name absent from that page yields null rather than an
        // exception.
        return TestEnv.giftItem(box, page, g -> name.equals(g.giftName));
    }

    private long coins() {
        // Reads the balance the server keeps, not what the app shows, so these checks hold only
        // after the send reaches the server.
        return env.server.accounts.get(viewer.id).coins;
    }

    @Test
    public void panelSendsTheConfigGiftsTenAtATime() {
        // With 200 coins and roses costing 1 each, 99 roses leave 101 and ten more leave 91.
        LivePullActivity live = enterRoom(200);
        LiveGiftBox box = openPanel(live);
        assertTrue("the panel shows", box.isShowing());
        item(box, "rose").performClick();
        // Sets the send count directly to 99, which is the count the x10 button is expected to
        // follow.
        box.onUpdateSendCount("99");
        box.getGiftSendBtn().performClick();
        // 200 - 99 = 101.
        assertTrue("99 roses are paid", TestEnv.await(() -> coins() == 101));
        View addTen = live.findViewById(R.id.btn_add_ten);
        assertTrue("a combo of 99 offers x10", TestEnv.await(() -> addTen.getVisibility() == View.VISIBLE));
        addTen.performClick();
        // 101 - 10 = 91.
        assertTrue("x10 sends ten more", TestEnv.await(() -> coins() == 91));
    }

    @Test
    public void holdingSendAgainRepeatsRosesUntilReleased() {
        // Starts with 200 coins so every rose sent is one coin less and can be counted from the
        // frames.
        LivePullActivity live = enterRoom(200);
        live.findViewById(R.id.live_gift_entry_btn).performClick();
        LiveGiftBox box = (LiveGiftBox) live.mGiftBox;
        // Waits for the rose item itself, not the full list that openPanel would wait for.
        assertTrue(TestEnv.await(() -> item(box, 0, "rose") != null));
        item(box, "rose").performClick();
        View again = live.findViewById(R.id.btn_send_continue);
        boolean[] held = new boolean[1];
        // Presses the send-again button down on the first layout pass where it is shown, then
        // latches held to true; pressing only once keeps the button from getting a second down
        // event.
        again.getViewTreeObserver().addOnGlobalLayoutListener(() -> { // held down as soon as it shows
            if (!held[0] && again.isShown()) touch(again, MotionEvent.ACTION_DOWN, 1, 1);
            held[0] |= again.isShown();
        });
        box.getGiftSendBtn().performClick();
        assertTrue("a sent rose offers to send again", TestEnv.await(() -> held[0]));
        // Moves the looper clock one second on so the repeat sends, which run while the button is
        // held, can fire.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("held, it sends roses again", TestEnv.await(() -> gifts().size() >= 2));
        touch(again, MotionEvent.ACTION_UP, 1, 1); // let go: the tap sends one more
        // The count is read after the release, plus one for the send the release tap makes; with
        // three frames so far, sent is 4 and coins should be 196.
        long sent = gifts().size() + 1;
        assertTrue(TestEnv.await(() -> gifts().size() == sent && coins() == 200 - sent));
        // Moves the clock five more seconds to show that no repeat fires after release.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Only the coin check is awaited; the frame count is checked once, right after.
        assertTrue("let go, it sends no more", TestEnv.await(() -> coins() == 200 - sent) && gifts().size() == sent);
        // Each gift frame's m.n field must be 1, so the hold sends single roses rather than a
        // larger count.
        assertTrue("each is one rose", gifts().stream().allMatch(f -> Integer.valueOf(1).equals(((Map<?, ?>) f.get("m")).get("n"))));
    }

    /** The gift frames the room server received. */
    private List<Map<String, Object>> gifts() {
        // Reads the room's received frames each time it is called, so the counts grow as more
        // frames arrive.
        List<Map<String, Object>> list = new ArrayList<>();
        // A gift frame is one whose p field is the Integer 6; frames without p are skipped.
        for (Map<String, Object> f : env.server.room().received) if (Integer.valueOf(6).equals(f.get("p"))) list.add(f);
        return list;
    }

    @Test
    public void aBagGiftIsSentFromTheBagNotPaidInCoins() {
        // 200 coins and 5 roses in the bag; sending 2 from the bag should leave 3 roses and all
        // 200 coins.
        LivePullActivity live = enterRoom(200, 5);
        live.findViewById(R.id.live_gift_entry_btn).performClick();
        LiveGiftBox box = (LiveGiftBox) live.mGiftBox;
        // Page 1 of the pager is the bag tab, so every item lookup in this test uses page 1.
        box.getViewPager().setCurrentItem(1); // the bag's tab
        GiftItemView[] rose = new GiftItemView[1];
        // The lambda stores the found item in a one-element array, because a lambda cannot assign
        // a local variable.
        assertTrue("the bag lists its roses", TestEnv.await(() -> (rose[0] = item(box, 1, "rose")) != null));
        TextView held = rose[0].findViewById(R.id.live_gift_free_num);
        // The bag item's free-count label shows the seeded 5 before anything is sent.
        assertEquals("5", held.getText().toString());
        rose[0].performClick();
        // Sends 2 from the bag: 5 - 2 = 3 in the server's bag map.
        box.onUpdateSendCount("2");
        box.getGiftSendBtn().performClick();
        GiftApi gifts = env.server.part(GiftApi.class);
        // Reads key 1, the key the bag was seeded under in enterRoom.
        assertTrue("two roses leave the bag", TestEnv.await(() -> gifts.bags.get(viewer.id).get(1L) == 3));
        assertTrue("the bag shows what it holds now", TestEnv.await(() -> {
            // Looks the item up again on each poll, because the bag list may be rebuilt with new
            // item views once the count changes.
            GiftItemView v = item(box, 1, "rose");
            return v != null && "3".contentEquals(((TextView) v.findViewById(R.id.live_gift_free_num)).getText());
        }));
        // Shows the bag send took no coins.
        assertEquals("no coins are taken", 200, coins());
    }

    @Test
    public void tooLittleBalanceOpensThePayPrompt() {
        // Only 50 coins, which the test expects to be short of the rocket's price.
        LivePullActivity live = enterRoom(50);
        LiveGiftBox box = openPanel(live);
        item(box, "rocket").performClick();
        box.getGiftSendBtn().performClick();
        // The prompt is found by its fragment tag pay_dialog in the activity's fragment manager.
        assertTrue("the pay prompt opens", TestEnv.await(() -> live.getSupportFragmentManager().findFragmentByTag("pay_dialog") != null));
        assertEquals("nothing is taken", 50, coins());
    }

    /**
     * Sends one synthetic touch at x, y to a view; both times are 0 and there is no meta state.
     */
    private static void touch(View canvas, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // Dispatches straight to the view, so it reaches that view and its children without going
        // through the window.
        canvas.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void doodleGiftSendsTheDrawnPathOfHearts() {
        // With 200 coins, three hearts are expected to leave 170, which is 10 coins a heart.
        LivePullActivity live = enterRoom(200);
        LiveGiftBox box = openPanel(live);
        item(box, "heart").performClick();
        GiftDoodleDrawView doodle = live.findViewById(R.id.gift_doodle_draw);
        View canvas = doodle.findViewById(R.id.gift_doodle_touch_view);
        assertTrue("the canvas opens", TestEnv.await(() -> canvas.isShown() && canvas.getWidth() > 0));
        // Draws a horizontal line through the canvas middle, at a quarter, a half and three
        // quarters of its width.
        float w = canvas.getWidth(), y = canvas.getHeight() / 2f;
        // Repeats the down touch until exactly one point is stored, because touches made before
        // the heart icon has loaded leave no point.
        assertTrue("a touch leaves a heart once its icon is in", TestEnv.await(() -> {
            touch(canvas, MotionEvent.ACTION_DOWN, w / 4, y);
            return doodle.getGiftDoodlePoints().size() == 1;
        }));
        // Each move adds one point, so after the two moves and the up the path holds 3.
        touch(canvas, MotionEvent.ACTION_MOVE, w / 2, y);
        touch(canvas, MotionEvent.ACTION_MOVE, w * 3 / 4, y);
        touch(canvas, MotionEvent.ACTION_UP, w * 3 / 4, y);
        assertEquals(3, doodle.getGiftDoodlePoints().size());
        ((GiftBox) doodle.findViewById(R.id.gift_doodle_box)).getGiftSendBtn().performClick();
        // 200 - 3 × 10 = 170.
        assertTrue("three hearts are paid", TestEnv.await(() -> coins() == 170));
        // The first gift frame, one with p equal to 6, found the same way gifts() finds them.
        Map<String, Object> sent = env.server.room().received.stream().filter(f -> Integer.valueOf(6).equals(f.get("p"))).findFirst().get();
        // The drawn path travels as the list at m.gf.ps, with one entry for each of the 3 points.
        assertEquals("the path goes with the gift", 3, ((List<Object>) ((Map<String, Object>) ((Map<String, Object>) sent.get("m")).get("gf")).get("ps")).size());
        // After the send, the doodle view is no longer shown.
        assertFalse("the canvas closes", doodle.isShown());
    }
}
