/*
 * Exercises the voice room against LocalServer. Each room is opened by building AudioRoomActivity
 * from the intent that LiveRouteTest.route returns for /audio/detail, so the real route extras are
 * used. Every step that depends on the room socket, the server or a reply waits through
 * TestEnv.await, because those arrive off the main thread. The dice case also opens a second
 * socket as the room's owner. Frames the room server receives or sends are MessagePack maps keyed
 * by p, i and m, and the test both writes them and reads them back.
 */
package qsbk.app.live.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.client.WebSocketClient;
import org.msgpack.jackson.dataformat.MessagePackFactory;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import qsbk.app.live.R;
import qsbk.app.live.ui.LiveLevelTest;
import qsbk.app.live.model.LiveAudioRoomMicExpressMessage;
import qsbk.app.live.ui.LiveRouteTest;
import qsbk.app.stream.model.LiveMessage;
import app.live.starter.AccountManager;
import qsbk.app.core.model.GiftData;
import qsbk.app.live.widget.gift.LiveGiftBox;
import server.GiftApi;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** The voice room: a pushed /audio/detail route opens the anchor's room, the viewer listens, asks for a seat, opens the room card and reads the notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AudioRoomTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void listenAndRequestTheMic() {
        LocalServer server = env.server;
        LocalServer.Account anchor = server.addAccount("13800000012", "host", 0);
        LocalServer.Account viewer = env.login("13800000011", "listener", 0);
        LocalServer.Room room = server.openRoom(anchor.id, "night talk");
        // The intro is stored under the room id on the server's live part; the notice page opened
        // at the end must show exactly this text.
        server.part(LiveApi.class).intros.put(room.id, "songs after ten");
        Application app = RuntimeEnvironment.getApplication();
        // The route helper returns the intent the router actually started, and the query string is
        // passed exactly as written.
        Intent started = LiveRouteTest.route("/audio/detail?from=3&userId=" + anchor.id);
        AudioRoomActivity audio = Robolectric.buildActivity(AudioRoomActivity.class, started).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        assertEquals(room.id, audio.getRoomId());

        // Record-audio is granted on the shadow application before the tap, because taking a seat
        // leads to using the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.findViewById(R.id.btn_mic_request).performClick();
        // Idling the main looper lets the confirm dialog fragment tagged audio_request_mic be
        // added first. Without it findFragmentByTag would return null and the chained call would
        // throw.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) audio.getSupportFragmentManager().findFragmentByTag("audio_request_mic")).requireDialog()
                .findViewById(R.id.positive).performClick();
        // The server keeps every frame it received as a map. The wait scans them for p 203 sent
        // from the viewer's id. Because the values are compared as boxed Integer and Long, a frame
        // matches only if it decoded to those exact types.
        assertTrue("the room server gets the seat request (203)", TestEnv.await(() -> {
            for (Map<String, Object> f : server.room().received)
                if (Integer.valueOf(203).equals(f.get("p")) && Long.valueOf(viewer.id).equals(f.get("from"))) return true;
            return false;
        }));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps apart, past the double-tap guard
        audio.findViewById(R.id.ll_live_user_info).performClick(); // the room card lists the emcee; a tap opens the emcee's card
        // The room card is the latest dialog shown, and its list fills asynchronously, so the wait
        // holds until it has exactly one clickable row.
        RecyclerView emcees = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        assertTrue("the card lists the room's emcee", TestEnv.await(() -> emcees.getChildCount() == 1 && emcees.getChildAt(0).hasOnClickListeners()));
        emcees.getChildAt(0).performClick();
        // Tapping the emcee's row opens a second dialog, which is now the latest one; its whole
        // decor view is searched for the name host.
        View user = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestEnv.await(() -> LiveLevelTest.shows(user, "host")));
        ShadowDialog.getLatestDialog().dismiss();
        // After the dismiss, another second of looper time passes for the same tap guard before
        // the notice is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        audio.findViewById(R.id.tv_gift_count_total).performClick(); // the room's notice
        // The notice is started for a result. Robolectric only records started activities, so the
        // intent is read from the shadow and the notice activity is built by hand.
        Intent notice = shadowOf(audio).getNextStartedActivityForResult().intent;
        AudioRoomNoticeActivity shown = Robolectric.buildActivity(AudioRoomNoticeActivity.class, notice).setup().get();
        assertEquals("songs after ten", ((TextView) shown.findViewById(R.id.content_tv)).getText().toString());
    }

    /** One not logged in taps follow in the voice room and logs in, as a follower of its anchor: the follow button goes. */
    @Test
    public void aFollowerLoggingInSeesNoFollowButton() {
        // Clearing the account first means the follow tap has to pass through the login page.
        AccountManager.getInstance().clearAccount(false);
        LocalServer.Account host = env.server.addAccount("13800000016", "host", 0);
        env.server.openRoom(host.id, "night talk");
        AudioRoomActivity audio = Robolectric.buildActivity(AudioRoomActivity.class,
                LiveRouteTest.route("/audio/detail?from=3&userId=" + host.id)).setup().get();
        View follow = audio.findViewById(R.id.btn_follow_anchor);
        // Waiting for the follow button to become visible makes sure the room's data has loaded
        // before the tap.
        assertTrue(TestEnv.await(() -> follow.getVisibility() == View.VISIBLE));
        audio.findViewById(R.id.fl_follow_anchor).performClick();
        // A one-element array lets the lambda keep the login intent, since a lambda can only
        // capture effectively final locals.
        Intent[] login = new Intent[1];
        assertTrue("the login page opens", TestEnv.await(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(audio).getNextStartedActivityForResult();
            // Started activities are drained one per poll. Any that is not the login page is
            // skipped, and the first whose class name ends in .LoginActivity is kept.
            if (next != null && next.intent.getComponent().getClassName().endsWith(".LoginActivity")) login[0] = next.intent;
            return login[0] != null;
        }));
        // The login happens on the server with the host already among the fan's follows, and the
        // login result is delivered only after that. This order lets the room's refresh see the
        // follow and hide the button.
        env.login("13800000015", "fan", 0).follows.add(host.id);
        shadowOf(audio).receiveResult(login[0], android.app.Activity.RESULT_OK, null);
        assertTrue("the follow button goes", TestEnv.await(() -> follow.getVisibility() == View.GONE));
    }

    /** The room's special gift leads the gift box (asked for once); a listener asks for a seat, the emcee grants it; seated, the listener throws the dice: the room shows the server's roll. */
    @Test
    public void seatedListenerThrowsTheDice() throws Exception {
        LocalServer server = env.server;
        LocalServer.Account host = server.addAccount("13800000014", "host", 0);
        LocalServer.Account viewer = env.login("13800000013", "listener", 0);
        LocalServer.Room room = server.openRoom(host.id, "night talk");
        // The room's special gift list holds only gift 3, which the box must then put first on its
        // first page.
        server.part(GiftApi.class).specialGifts.put(room.id, List.of(3L));
        // A CopyOnWriteArrayList is used because the socket thread adds frames while the wait
        // reads them on the test thread.
        List<Map<String, Object>> seen = new CopyOnWriteArrayList<>(); // what the room's owner, a room-server client, is sent
        WebSocketClient owner = env.socket(room.id, host.id, seen);
        // The room server speaks MessagePack, so the mapper is built on MessagePackFactory to
        // write maps in that format.
        ObjectMapper mapper = new ObjectMapper(new MessagePackFactory());
        owner.send(mapper.writeValueAsBytes(TestEnv.map("p", 203, "i", 0, "m", TestEnv.map("i", 0)))); // the owner takes the emcee seat
        AudioRoomActivity audio = Robolectric.buildActivity(AudioRoomActivity.class,
                LiveRouteTest.route("/audio/detail?from=3&userId=" + host.id)).setup().get();
        // The wait lasts until the owner's seat frame has reached the listener's room and the
        // anchor counts as the emcee.
        assertTrue("the listener sees the emcee seated", TestEnv.await(() -> audio.isEmcee(audio.getAnchor())));
        audio.findViewById(R.id.live_gift_entry_btn).performClick(); // gifts go to the emcee
        LiveGiftBox box = (LiveGiftBox) audio.mGiftBox;
        // Two checks must both pass: giftItem finds gift 3 among the box's items, and the first
        // entry of page 0 is gift 3.
        assertTrue("the box lists the room's special gift first", TestEnv.await(() -> TestEnv.giftItem(box, 0, g -> g.giftId == 3) != null
                && ((GiftData) box.getGiftList(0).get(0)).giftId == 3));
        // Eleven seconds of main-looper time give any delayed or repeated request for the special
        // list the chance to fire. The server's log must still hold just one /gift/list/spec call.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals("asked once", 1, server.received("/gift/list/spec").size());
        box.hide();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        audio.findViewById(R.id.btn_mic_request).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) audio.getSupportFragmentManager().findFragmentByTag("audio_request_mic")).requireDialog()
                .findViewById(R.id.positive).performClick();
        // The owner's socket sees the request as p 203 with the viewer's id under m.u. The id is
        // cast to int and boxed as Integer because a Long would never equal the decoded value.
        assertTrue("the emcee is asked", TestEnv.await(() -> seen.stream().anyMatch(f -> Integer.valueOf(203).equals(f.get("p"))
                && ((Map<?, ?>) f.get("m")).get("u").equals(Integer.valueOf((int) viewer.id)))));
        owner.send(mapper.writeValueAsBytes(TestEnv.map("p", 203, "i", 0, "m", TestEnv.map("i", -1, "u", viewer.id, "s", 1)))); // and grants a seat
        View emoji = audio.findViewById(R.id.btn_emoji);
        assertTrue("seated, the listener may throw emojis", TestEnv.await(() -> emoji.getVisibility() == View.VISIBLE));
        // The microphone flag is read at once, with no wait, right after the emoji button has
        // shown up.
        assertTrue("seated and not muted, the listener's microphone is on", audio.mStreamPresenter.mLocalAudioOpen);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps apart, past the double-tap guard
        emoji.performClick();
        android.app.Dialog[] dialog = new android.app.Dialog[1];
        assertTrue("the emoji panel shows", TestEnv.await(() -> {
            // The panel is picked out from all dialogs shown so far by its type and by whether it
            // is showing, since earlier dialogs stay in the list.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AudioRoomEmojiDialog && d.isShowing()) dialog[0] = d;
            return dialog[0] != null;
        }));
        RecyclerView emojis = dialog[0].findViewById(R.id.recycler_view);
        // The list must show exactly two emojis from the config; the first one tapped next is the
        // dice.
        assertTrue("the config's emojis show", TestEnv.await(() -> emojis.getChildCount() == 2));
        emojis.getChildAt(0).performClick(); // the dice
        // The server picks the roll, so the text is matched as rolled followed by any of 1 to 6.
        // The message must be a seat-express message from the viewer.
        assertTrue("the room shows the roll after the dice played on the seat", TestEnv.await(() -> {
            for (LiveMessage m : audio.mLiveMessages)
                if (m instanceof LiveAudioRoomMicExpressMessage && m.getUserId() == viewer.id && m.getContent().matches("rolled [1-6]")) return true;
            return false;
        }));
        // closeBlocking waits until the owner's socket has closed before the test returns.
        owner.closeBlocking();
    }
}
