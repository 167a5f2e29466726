/*
 * Tests the big gift box in a live room against the local server. The first test sends a rocket
 * through the room's gift presenter with the server's box wait set to zero, opens the box it
 * leaves and checks the card it shows and the bag on both the app and server side. The second has
 * another user send a rocket over a raw MessagePack WebSocket in a different room, checks the
 * barrage that flies through the viewer's room, follows its tap to the sender's room and builds
 * that room's activity to see the waiting box.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import java.util.List;

import app.config.ConfigManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.live.widget.gift.LiveGiftBox;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/**
 * A big gift leaves a box in the room (118); a tap opens it (130), shows what it gave (131) and puts it in the bag (14);
 * other rooms are told (117), and one entering the room is shown the waiting boxes (119).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigGiftBoxTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aBigGiftLeavesABoxThatGivesRoses() {
        GiftApi gifts = env.server.part(GiftApi.class);
        // With the server's box wait at zero the box is expected to be enabled as soon as it
        // shows.
        gifts.boxSeconds = 0;
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        // The viewer starts with 100 coins, the price of the rocket sent below.
        LocalServer.Account me = env.login("13800000001", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        // Gift 3 must be in the loaded config before it can be looked up and sent.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(3) != null));

        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(3), live.getAnchor(), 1); // a rocket, 100 coins
        assertTrue("box shown", TestEnv.await(() -> {
            View box = live.findViewById(R.id.container_big_gift_box_content);
            // findViewById can return null until the box view is added, hence the null check
            // inside the poll.
            return box != null && box.isShown() && box.isEnabled();
        }));
        live.findViewById(R.id.container_big_gift_box_content).performClick();
        // Opening goes through the server, so the card text is polled until it reads x10.
        assertTrue("opened", TestEnv.await(() -> "x10".equals(((TextView) live.findViewById(R.id.tv_gift_box_card_desc)).getText().toString())));
        assertEquals("rose", ((TextView) live.findViewById(R.id.tv_gift_box_card_name)).getText().toString());
        // The server records this viewer among the openers of box 1.
        assertTrue(gifts.boxOpeners.get(1L).contains(me.id));
        assertTrue("the roses are in the bag", TestEnv.await(() -> ConfigManager.instance().getGiftCountById(1) == 10));
        assertEquals(10, (int) gifts.bags.get(me.id).get(1L));
        // getGiftList(1) reads the bag page, whose first entry is expected to be the rose just
        // received.
        GiftData rose = (GiftData) ((LiveGiftBox) live.mGiftBox).getGiftList(1).get(0); // the bag page
        assertEquals("rose", rose.giftName);
    }

    @Test
    public void aBigGiftElsewhereIsAnnouncedAndItsRoomShowsTheBox() throws Exception {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account other = env.server.addAccount("13800000003", "other anchor", 0);
        LocalServer.Account fan = env.server.addAccount("13800000004", "fan", 100);
        env.login("13800000001", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LocalServer.Room mine = env.server.openRoom(other.id, "late show");
        // The viewer sits in the other anchor's room, so news from the anchor's room reaches it
        // only as a barrage.
        List<View> shown = TestEnv.added(env.enter(mine).mGlobalBarrageAnimLayout, View.class); // the barrages the room flies by
        ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
        WebSocketClient sender = env.socket(room.id, fan.id, null);
        // Sends gift 3 with count 1 from the fan's socket in the anchor's room.
        sender.send(mapper.writeValueAsBytes(TestEnv.map("p", 6, "m", TestEnv.map("g", TestEnv.map("i", 3), "n", 1)))); // a rocket
        assertTrue("the walk-in flies by", TestEnv.await(() -> !shown.isEmpty()));
        assertEquals("fan sent rocket to anchor: a big gift box waits in the room",
                ((TextView) shown.get(0).findViewById(R.id.live_content)).getText().toString());
        shown.get(0).performClick();
        Intent[] next = new Intent[1];
        assertTrue("the tap leads to that room", TestEnv.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The intent's CommonVideo names the anchor's room, where the rocket was sent.
        assertEquals(room.id, ((CommonVideo) next[0].getSerializableExtra("live")).roomId);
        // Started activities are only recorded, so the target room is built by hand from the
        // intent.
        LivePullActivity there = Robolectric.buildActivity(LivePullActivity.class, next[0]).setup().get();
        assertTrue("its waiting box shows", TestEnv.await(() -> {
            View box = there.findViewById(R.id.container_big_gift_box_content);
            return box != null && box.isShown();
        }));
        sender.closeBlocking();
    }
}
