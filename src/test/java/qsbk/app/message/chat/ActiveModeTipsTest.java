/*
 * Logs a user in with message receiving off, then sends a first text to an anchor from the chat
 * screen. The test waits for the tips dialog whose message contains the expected prompt, accepts
 * it, and then checks that receiving is on both in the app's account store and in the server's
 * activeMode map.
 */
package qsbk.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.config.AccountStore;
import qsbk.app.message.IMKit;
import qsbk.app.message.R;
import server.ImApi;
import server.LocalServer;
import testing.TestEnv;

/** Say-hi with receiving off: my first text comes back from the server, the tips dialog asks to turn message receiving on, and it is turned on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActiveModeTipsTest {
    /**
     * Gives the test its own local server and login helpers.
     */
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Logs out of IM after the test, so the next test does not start with this connection.
     */
    @After
    public void logout() {
        IMKit.logout();
    }

    @Test
    public void firstTextWithReceivingOffAsksToTurnItOn() {
        LocalServer.Account me = env.login("13800000071", "me", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000072", "anchor", 0);
        ImApi im = env.server.part(ImApi.class);
        // Precondition: receiving starts off, without which the tips dialog would not be expected.
        assertFalse(AccountStore.INSTANCE.getImActiveOn());
        IMKit.login();
        // Waits for the IM connection before the chat opens, so the text goes through a live
        // client.
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        ChatDetailActivity chat = ChatSendTest.open(anchor.id);
        ((EditText) chat.findViewById(R.id.bottom_origin_edit_id)).setText("hi there");
        // Sends the text; the dialog comes from the server's reply to it, so the assertion below
        // has to poll.
        chat.findViewById(R.id.bottom_input_send).performClick();

        // Polls for the latest dialog that is showing and has a message view with the expected
        // text.
        assertTrue("the tips dialog opens", await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.message) != null
                    && ((TextView) d.findViewById(R.id.message)).getText().toString().contains("消息接收");
        }));
        // Accepting the dialog turns receiving on.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("receiving is on at the server and in the app", await(() -> AccountStore.INSTANCE.getImActiveOn()));
        // The server records the change under the user's id.
        assertEquals(Boolean.TRUE, im.activeMode.get(me.id));
    }
}
