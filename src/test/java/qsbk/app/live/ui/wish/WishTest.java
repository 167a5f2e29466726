/*
 * Covers the anchor's wish feature from both sides. One test seeds a wish on the server, has a
 * viewer send the wished gift in the room, waits for the room's wish label to show the new count,
 * then reads the count back from the server. The other logs in as the anchor and starts a
 * broadcast from MainActivity. It then opens a viewer socket on the new room, fills the wish
 * dialog through its gift and reward pickers, and checks both the stored wish and the frame the
 * viewer receives. The shown helper finds dialog fragments once they are attached.
 */
package qsbk.app.live.ui.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import java.util.List;

import app.config.ConfigManager;
import app.live.permission.LiveEntryHelper;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.remix.ui.MainActivity;
import server.GiftApi;
import server.LocalServer;
import server.PayApi;
import testing.TestEnv;

/** The anchor's wish list in a room: the anchor makes a wish from the room's wish entry, which the room hears of (160); gifts of the wish move its progress, which the room's wish label shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void heartsForTheWishShowItsProgress() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 100);
        GiftApi gifts = env.server.part(GiftApi.class);
        // One wish for gift 2 with a goal of 5 and nothing given yet; TestEnv.map builds the entry
        // from key and value pairs.
        gifts.wishes.put(anchor.id, List.of(TestEnv.map("gid", 2L, "cnt", 5L, "rwd", "a song", "progress_cnt", 0L))); // five hearts wished for
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        // Waits for the gift config, so sendGift gets a real entry for gift 2.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));

        // Worked number: sending 2 toward a goal of 5 from 0 gives the "Wish 2/5" label and a
        // stored progress_cnt of 2.
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 2);
        View label = live.findViewById(R.id.wish_anchor_view_container);
        assertTrue("the wish label shows the progress", TestEnv.await(() -> {
            TextView progress = label.findViewById(R.id.tv_wish_progress_desc);
            // Visibility is checked too, so the right text on a hidden label does not pass.
            return progress != null && "Wish 2/5".contentEquals(progress.getText()) && label.isShown();
        }));
        assertEquals(2L, gifts.wishes.get(anchor.id).get(0).get("progress_cnt"));
    }

    @Test
    public void theAnchorMakesAWishFromTheRoomsEntryAndTheRoomHearsOfIt() throws Exception {
        // Here the anchor is the logged-in user, since this test starts a broadcast rather than
        // watching one.
        LocalServer.Account anchor = env.login("13800000002", "anchor", 0);
        // computeIfAbsent makes a two-int record for the anchor when none exists; only its first
        // slot is set.
        env.server.part(PayApi.class).verify.computeIfAbsent(anchor.id, id -> new int[2])[0] = 2; // real-name verification passed
        // Camera and microphone are granted first, so starting the live room is not held at a
        // permission request.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets MainActivity's posted startup work run before live entry is requested.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LiveEntryHelper.INSTANCE.toStartLive(main);
        LivePushActivity live = TestEnv.next();
        live.findViewById(R.id.ll_start).performClick();
        // openRoomOf stays null until the server opens the anchor's room, so it is tested before
        // the count is read.
        assertTrue("the room opens", TestEnv.await(() -> env.server.openRoomOf(anchor) != null && env.server.room().count(env.server.openRoomOf(anchor).id) == 1));
        LocalServer.Room room = env.server.openRoomOf(anchor);
        // The socket adds frames on its own thread while await reads them, hence a copy-on-write
        // list.
        List<Map<String, Object>> seen = new CopyOnWriteArrayList<>();
        // A second connection to the room that records every frame it receives into seen.
        WebSocketClient viewer = env.socket(room.id, 99, seen);
        ViewGroup entry = live.findViewById(R.id.wish_anchor_view_container);
        // One child means the entry has its make-a-wish view in place.
        assertTrue("the anchor is offered to make a wish", TestEnv.await(() -> entry.isShown() && entry.getChildCount() == 1));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // no double-tap guard
        entry.performClick();
        Dialog wish = shown(live, WishDialog.class).requireDialog();
        // The empty gift area of the first slot opens the gift picker.
        wish.findViewById(R.id.wish_gift_view0).findViewById(R.id.cl_wish_gift_empty_container).performClick();
        Dialog pick = shown(live, IxlaVexSelectDialog.class).requireDialog(); // the first gift and the first goal come chosen
        pick.findViewById(R.id.btn_wish_gift_select_confirm).performClick();
        View slot = wish.findViewById(R.id.wish_gift_view0);
        // Confirming the picker's preset choice fills the slot with the first gift, the rose.
        assertEquals("rose", ((TextView) slot.findViewById(R.id.tv_wish_item_gift_name)).getText().toString());
        slot.findViewById(R.id.cl_wish_award_container).performClick();
        // The award picker is reached by position rather than by id: the dialog content's first
        // child, then that view's first child, then its third child.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // the award picker's confirm: its first reward
        wish.findViewById(R.id.btn_anchor_make_wish).performClick();

        assertTrue("the stand-in keeps the wish", TestEnv.await(() -> gifts().wishes.containsKey(anchor.id)));
        // Worked values: gift 1 from the first pick, a goal of 5, the first entry of the server's
        // reward list, and no progress yet.
        assertEquals(List.of(TestEnv.map("gid", 1L, "cnt", 5L, "rwd", GiftApi.WISH_REWARDS.get(0), "progress_cnt", 0L)), gifts().wishes.get(anchor.id));
        // Type 160 maps to LiveWishUpdateMessage in the dispatch test; the frame's content is read
        // as text and must carry the chosen reward.
        assertTrue("a viewer hears of it", TestEnv.await(() -> seen.stream().anyMatch(f -> ((Number) f.get("p")).intValue() == 160
                && String.valueOf(f.get("m")).contains("rwd=" + GiftApi.WISH_REWARDS.get(0)))));
        // Closes the extra socket so it does not outlive the test.
        viewer.closeBlocking();
    }

    private GiftApi gifts() {
        return env.server.part(GiftApi.class);
    }

    /** The dialog fragment of that type, once shown. */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // The one-slot array lets the await lambda keep the fragment; if several match, the last
        // in the manager's list wins.
        Object[] found = new Object[1];
        assertTrue(type.getSimpleName() + " shows", TestEnv.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        }));
        return type.cast(found[0]);
    }
}
