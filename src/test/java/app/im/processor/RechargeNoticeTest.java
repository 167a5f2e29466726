/*
 * Drives the IM message path end to end against a local server: a test logs in, waits until its
 * MQTT client shows up on the IM node, then has the node deliver a typed JSON message to that
 * account and waits for the visible effect. Each test opens its own IM session, and the @After
 * hook closes it so no connection carries over. The two gift-box tests first open a chat with a
 * second account, because the balance and level views they read belong to the open chat screen.
 */
package app.im.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qsbk.app.message.IMKit;
import qsbk.app.message.R;
import qsbk.app.message.chat.ChatDetailActivity;
import qsbk.app.message.chat.ChatSendTest;
import server.LocalServer;
import testing.TestEnv;

/** The recharge-result notice (IM 1103): its text is shown and the config (price list, first-charge state) is fetched again; the balance update (IM 1013) and a level-up (1101) reach the open chat's gift box. */
@RunWith(RobolectricTestRunner.class)
public class RechargeNoticeTest {
    /**
     * A fresh TestEnv per test supplies the local server, the accounts and the login helper.
     */
    @Rule public TestEnv env = new TestEnv();

    @After
    public void logout() {
        // Runs after every test, failed ones included, so the IM connection made by loggedIn ends
        // with its test.
        IMKit.logout();
    }

    /**
     * Logs in with zero coins and starts IM, then waits for the node to list this client before
     * any message is delivered.
     */
    private LocalServer.Account loggedIn() {
        LocalServer.Account me = env.login("13800000030", "payer", 0);
        IMKit.login();
        boolean connected = false; // the MQTT connection takes real time
        // The node's client map holds account ids as strings, so the id is converted first; the
        // loop retries the await up to five times and stops at the first success.
        for (int i = 0; i < 5 && !connected; i++) connected = TestEnv.await(() -> env.server.im().clients.containsValue(String.valueOf(me.id)));
        assertTrue("connected to the IM node", connected);
        return me;
    }

    @Test
    public void rechargeResultIsToastedAndConfigRefreshed() {
        LocalServer.Account me = loggedIn();
        // The count before delivery is the baseline, so only a fetch made after the notice
        // satisfies the later check, not the one made at login.
        int configs = env.server.received("/remix_config_v2").size();

        // The content text is what the toast must show verbatim; client_id and ts fill the rest of
        // the message envelope.
        env.server.im().deliver(String.valueOf(me.id), "{\"type\":1103,\"client_id\":\"r-1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"content\":\"recharge done: 60 diamonds\"}}");
        assertTrue("the config is fetched again", TestEnv.await(() -> env.server.received("/remix_config_v2").size() > configs));
        assertTrue(TestEnv.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("recharge done: 60 diamonds", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceUpdateShowsInTheOpenChatsGiftBox() {
        LocalServer.Account me = loggedIn();
        LocalServer.Account friend = env.server.addAccount("13800000039", "friend", 0);
        // The balance view is looked up on the chat screen returned here, so the chat must be open
        // before the update arrives.
        ChatDetailActivity chat = ChatSendTest.open(friend.id);
        TextView balance = chat.findViewById(R.id.tv_game_balance);
        // The coin value 250 is compared as the text "250", so the view must show the raw number
        // with no formatting.
        env.server.im().deliver(String.valueOf(me.id), "{\"type\":1013,\"client_id\":\"b-1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"coin\":250}}");
        assertTrue("the new balance is shown", TestEnv.await(() -> "250".contentEquals(balance.getText())));
    }

    /** A level-up (IM 1101) while a chat is open: the chat's gift box shows the new level. */
    @Test
    public void levelUpShowsInTheOpenChatsGiftBox() {
        LocalServer.Account me = loggedIn();
        LocalServer.Account friend = env.server.addAccount("13800000038", "friend", 0);
        ChatDetailActivity chat = ChatSendTest.open(friend.id);
        // This level view comes from the live module's resources, not the message module's.
        TextView level = chat.findViewById(qsbk.app.live.R.id.tv_user_lv);
        // Level 7 must render as "Lv.7"; the empty p and d fields show the update still applies
        // when they are blank.
        env.server.im().deliver(String.valueOf(me.id), "{\"type\":1101,\"client_id\":\"l-1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"l\":7,\"n\":\"Knight\",\"p\":\"\",\"d\":\"\"}}");
        assertTrue("the gift box shows Lv.7: " + level.getText(), TestEnv.await(() -> "Lv.7".contentEquals(level.getText())));
    }
}
