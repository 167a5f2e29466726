/*
 * Drives the app's router and the gift box against the local server to check that each game opens
 * inside a live room. The first test enters a room through a room route whose "next" extra names
 * the lottery box. It then sends three more game routes while that room is open, checking the
 * presenter's game id after each one and that the room id never changes. The second test opens the
 * gift box in a GameRoom, taps the entry with gift id 64, and expects game 1028 to open and the
 * box to close.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LiveRouteTest;
import qsbk.app.live.widget.gift.GiftItemView;
import qsbk.app.live.widget.gift.LiveGiftBox;
import server.LocalServer;
import testing.TestEnv;

/** The game routes (a room route with its next action) and the games' entries in the gift box (gift_classify). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRouteTest {
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    @Test
    public void eachGameRouteOpensItsGameInTheRoom() {
        // Pausing the choreographer stops frame callbacks, so the waits below can finish while the
        // crystal game is open.
        ShadowChoreographer.setPaused(true); // the crystal round's countdown restarts itself for ever (see CrystalGameTest)
        LocalServer.Account anchor = env.server.addAccount("13800000030", "anchor", 0);
        env.login("13800000031", "player", 1000);
        LocalServer.Room room = env.server.openRoom(anchor.id, "game night");
        // The route carries the anchor's id, and its "next" extra must read drawBox for the room
        // to open game 1024 once it loads.
        Intent intent = LiveRouteTest.route("/live/draw/box?userId=" + anchor.id);
        assertEquals("drawBox", intent.getStringExtra("next"));
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room opens with the lottery box", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1024));
        String[][] inRoom = {{"/live/mining", "1026"}, {"/live/miaozai_gohome", "1028"}, {"/live/crystal", "1027"}};
        for (String[] r : inRoom) { // in the room already: the room takes the next action
            ARouter.getInstance().build(Uri.parse(r[0])).navigation(RuntimeEnvironment.getApplication());
            // Each route is checked before the next one is sent, so a route that leaves the
            // previous game open fails on its own id.
            assertTrue(r[0], TestEnv.await(() -> live.mGamePresenter.getGameId() == Long.parseLong(r[1])));
        }
        // Routing between games while in the room must not move the activity to another room.
        assertEquals(room.id, live.getRoomId());
    }

    @Test
    public void theGamesEntryInTheGiftBoxOpensTheGame() {
        GameRoom room = new GameRoom(env);
        room.live.findViewById(R.id.live_gift_entry_btn).performClick();
        LiveGiftBox box = (LiveGiftBox) room.live.mGiftBox;
        // A one-element array lets the await lambda hand the found item out, since a lambda may
        // only capture effectively final locals.
        GiftItemView[] kitty = new GiftItemView[1];
        assertTrue("the gift box lists the kitty game", TestEnv.await(() -> (kitty[0] = TestEnv.giftItem(box, 0, g -> g.giftId == 64)) != null));
        kitty[0].performClick();
        assertTrue("the game opens", TestEnv.await(() -> room.live.mGamePresenter.getGameId() == 1028));
        assertTrue("the gift box closes", TestEnv.await(() -> !box.isShowing()));
    }
}
