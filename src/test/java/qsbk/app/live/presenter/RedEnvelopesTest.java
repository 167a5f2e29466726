/*
 * Covers three red-envelope paths in a live room against the local server, each test logging in,
 * opening a room and entering it through TestEnv. The first walks the UI from the gift panel's
 * envelope item through the send, grab and result dialogs, reading each dialog with
 * ShadowDialog.getLatestDialog and checking coins on the server account. The second has another
 * user in another room send a MessagePack message over a raw WebSocket and watches the barrage
 * layout of the viewer's room. The third pushes room messages from the server, records the
 * countdown's text changes and the text views added to the content layout through listeners, then
 * checks the message a tap sends back.
 */
package qsbk.app.live.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.msgpack.jackson.dataformat.MessagePackFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.gift.GiftItemView;
import qsbk.app.live.widget.gift.LiveGiftBox;
import qsbk.app.live.widget.redenvelopes.RedEnvelopesDialog;
import qsbk.app.live.widget.redenvelopes.RedEnvelopesResultDialog;
import qsbk.app.live.widget.redenvelopes.SendRedEnvelopesDialog;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** Red envelopes in a room: sent from the gift panel out of the sender's balance, grabbed with its password, the grabs listed; one sent elsewhere flies through as the global envelope (97); the timed envelope (115) counts down, then opens (116). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedEnvelopesTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void sendFromThePanelThenGrabWithThePassword() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        // The viewer starts with 300 coins; sending the 100-coin envelope leaves 200, and grabbing
        // one of its two shares adds 50, giving the 250 checked at the end.
        LocalServer.Account viewer = env.login("13800000001", "viewer", 300);
        User me = AccountManager.getInstance().getUser();
        me.origin = 1; // as the server sends it
        AccountManager.getInstance().setUser(me);
        AccountManager.getInstance().setBalance(viewer.coins, 0); // the stored balance the app checks before a send
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        // Waits until the envelope config has arrived from the server before touching the gift
        // panel.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getRedEnvelopesConfig() != null));

        live.findViewById(R.id.live_gift_entry_btn).performClick();
        LiveGiftBox box = (LiveGiftBox) live.mGiftBox;
        GiftItemView[] gift = new GiftItemView[1];
        // giftItem searches page 0 of the gift box for the envelope gift id, and the array carries
        // the found view out of the lambda.
        assertTrue("the panel lists the red envelope", TestEnv.await(() -> (gift[0] = TestEnv.giftItem(box, 0, g -> g.giftId == GiftApi.RED_ENVELOPE_GIFT)) != null));
        gift[0].performClick();
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue("the send dialog opens", send instanceof SendRedEnvelopesDialog);
        EditText pwd = send.findViewById(R.id.tv_pwd);
        pwd.requestFocus(); // the first focus clears the template
        pwd.setText("sesame");
        send.findViewById(R.id.btn_send).performClick(); // the first option: 100 coins in 2 shares
        // The check reads the server-side account, so the payment is proven where it is stored and
        // not only in the app.
        assertTrue("the sender pays the envelope", TestEnv.await(() -> viewer.coins == 200));

        View envelope = live.findViewById(R.id.fl_red_envelopes);
        assertTrue("the room shows the envelope", TestEnv.await(envelope::isShown));
        envelope.performClick();
        Dialog grab = ShadowDialog.getLatestDialog();
        assertTrue(grab instanceof RedEnvelopesDialog);
        // The grab dialog comes filled with the password the sender typed.
        assertEquals("sesame", ((TextView) grab.findViewById(R.id.tv_pwd)).getText().toString());
        grab.findViewById(R.id.btn_send).performClick();
        assertTrue("the grab shows its result", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof RedEnvelopesResultDialog));
        Dialog result = ShadowDialog.getLatestDialog();
        // 100 coins split into 2 shares gives 50 per share.
        assertEquals("one share of two", "50", ((TextView) result.findViewById(R.id.tv_diamond)).getText().toString());
        assertEquals("the share goes to the grabber", 250, viewer.coins);

        result.findViewById(R.id.btn_view_others).performClick();
        TextView size = result.findViewById(R.id.tv_size);
        // The size label is compared as text against the resource formatted with 1 grabbed of 2,
        // and polled because the grab list loads asynchronously.
        assertTrue("the grabs list counts 1 of 2", TestEnv.await(() -> live.getString(R.string.live_red_envelopes_size, "1", "2").contentEquals(size.getText())));
    }

    @Test
    public void anEnvelopeSentElsewhereFliesByAndLeadsToItsRoom() throws Exception {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account other = env.server.addAccount("13800000003", "other anchor", 0);
        LocalServer.Account fan = env.server.addAccount("13800000004", "fan", 500);
        env.login("13800000001", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LocalServer.Room mine = env.server.openRoom(other.id, "late show");
        // The returned list fills as views are added to the layout, so the wait below can watch it
        // grow.
        List<View> shown = TestEnv.added(env.enter(mine).mGlobalBarrageAnimLayout, View.class); // the barrages the room flies by
        // The socket joins as the fan in the anchor's room, not the room the viewer is in.
        WebSocketClient sender = env.socket(room.id, fan.id, null);
        // The message is a MessagePack map with "p" and a nested "m", the same shape the server
        // pushes elsewhere in these tests.
        sender.send(new ObjectMapper(new MessagePackFactory()).writeValueAsBytes(TestEnv.map("p", 100, "m", TestEnv.map("ii", 1, "p", "lucky"))));
        assertTrue("the global envelope flies by", TestEnv.await(() -> !shown.isEmpty()));
        assertEquals("fan sent a red envelope in anchor's room", ((TextView) shown.get(0).findViewById(R.id.live_content)).getText().toString());
        // The fan started with 500 coins and holds 400 afterwards, so the envelope cost 100.
        assertEquals(400, fan.coins);
        shown.get(0).performClick();
        Intent[] next = new Intent[1];
        assertTrue("the tap leads to that room", TestEnv.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The intent carries a CommonVideo under "live" whose roomId is the sender's room, not the
        // viewer's.
        assertEquals(room.id, ((CommonVideo) next[0].getSerializableExtra("live")).roomId);
        // closeBlocking waits until the socket has closed so it does not outlive the test.
        sender.closeBlocking();
    }
    /** The timed envelope (room message 115) shows its countdown, closed; once it is over a tap opens it (116) and the reward the room answers rises from it. */
    @Test
    public void theTimedEnvelopeCountsDownThenOpens() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        List<String> labels = new ArrayList<>(); // what rises from the envelope
        ((ViewGroup) live.findViewById(R.id.layout_content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            // Collects the text of each TextView added to the content layout; the reward label is
            // expected to be one of them.
            @Override public void onChildViewAdded(View parent, View child) { if (child instanceof TextView) labels.add(((TextView) child).getText().toString()); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        View envelope = live.findViewById(R.id.fl_red_envelopes_single);
        TextView count = live.findViewById(R.id.tv_red_envelopes_count);
        List<String> counted = new ArrayList<>(); // what the envelope shows, and whether it can be opened then
        count.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
            @Override public void onTextChanged(CharSequence t, int a, int b, int c) { }
            // Each text change is tagged with whether the envelope view was enabled at that
            // moment, giving entries such as "00:05 closed".
            @Override public void afterTextChanged(android.text.Editable t) { counted.add(t + (envelope.isEnabled() ? " open" : " closed")); }
        });
        View rob = live.findViewById(R.id.fl_red_envelopes); // an envelope to grab is up already
        // An envelope to grab is pushed first so the timed one has something to be placed below,
        // as checked further down.
        env.server.room().push(room.id, TestEnv.map("p", 98, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("ei", List.of(TestEnv.map("i", 3, "l", 0, "w", "sesame", "u", TestEnv.map("i", anchor.id, "n", "anchor", "a", "", "l", 1))))));
        assertTrue(TestEnv.await(rob::isShown));
        // The server holds 1234 for envelope 7; opening must use this entry up, which the last
        // assertion checks.
        env.server.part(GiftApi.class).timedEnvelopes.put(7L, 1234L);
        // Pushes the timed envelope with id 7 and 5 in "s"; the first countdown text expected is
        // 00:05.
        env.server.room().push(room.id, TestEnv.map("p", 115, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("i", 7, "s", 5, "w", 60)));

        assertTrue("the envelope shows", TestEnv.await(() -> envelope.isShown() && !counted.isEmpty()));
        // Both views must have been laid out before their tops and bottoms can be compared, hence
        // the poll.
        assertTrue("below the one to grab", TestEnv.await(() -> envelope.getTop() > rob.getBottom()));
        assertEquals("its countdown, closed while it counts", "00:05 closed", counted.get(0));
        // This wait lasts until the countdown ends and the view becomes enabled.
        assertTrue("then it can be opened", TestEnv.await(envelope::isEnabled));
        assertEquals(live.getString(R.string.live_red_envelopes_single_fold), count.getText().toString());

        envelope.performClick();
        // Scans the messages the room server received for one with p 116 whose m carries id 7; the
        // instanceof test skips messages without a numeric p.
        assertTrue("the tap opens it with the room", TestEnv.await(() -> env.server.room().received.stream().anyMatch(m -> m.get("p") instanceof Number && ((Number) m.get("p")).intValue() == 116
                && ((Number) ((java.util.Map<?, ?>) m.get("m")).get("i")).longValue() == 7)));
        // The expected label is the resource formatted with 12.34, the form the test expects the
        // stored 1234 to take.
        String reward = live.getString(R.string.live_red_envelopes_add, "12.34");
        assertTrue("the reward rises from it", TestEnv.await(() -> labels.contains(reward)));
        assertEquals(live.getString(R.string.live_red_envelopes_single_unfold), count.getText().toString());
        // The server drops the entry once the envelope is opened, so an empty map shows it was
        // opened only once.
        assertTrue("only once", env.server.part(GiftApi.class).timedEnvelopes.isEmpty());
    }
}
