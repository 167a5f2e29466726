/*
 * Drives the IM receive side against the local server. One test sorts reversed processor lists
 * with ProcessorOrderer and expects the listed order back. The others log in, connect the IM
 * client, deliver JSON messages through the server's IM part, and read the results back. They
 * check the user's message table, the open chat's hint, dialogs or started activities. Message
 * states are compared as stored strings, and every wait goes through await.
 */
package app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.database.Cursor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.im.processor.BalanceUpdateProcessor;
import app.im.processor.ConfigMessageProcessor;
import app.im.processor.DiamondLimitProcessor;
import app.im.processor.RecallProcessor;
import app.im.processor.RechargeResultProcessor;
import app.im.processor.RouteNavigationProcessor;
import app.im.processor.StatMessageProcessor;
import app.im.processor.TriggerMessageProcessor;
import app.im.processor.UserUpgradeProcessor;
import app.im.processor2.AuthFailProcessor;
import app.im.processor2.NotificationProcessor;
import app.im.processor2.OperateProcessor;
import app.im.processor2.ReadStateProcessor;
import app.im.processor3.MessagePreProcessor;
import app.im.processor3.MessageUpdateAllScopeProcessor;
import app.im.processor3.OfflineMessageProcessor;
import app.quasarex.SyncReceiver;
import app.remix.ProcessorOrderer;
import app.timer.Orderable;
import app.timer.Processor;
import chat.ChatMessageHandler;
import kotlin.Unit;
import qsbk.app.message.IMKit;
import qsbk.app.message.chat.presenter.FreeCardProcessor;
import qsbk.app.message.chat.presenter.GiftProcessor;
import qsbk.app.message.chat.presenter.UserLevelProcessor;
import qsbk.app.message.persistence.IMDatabase;
import server.LocalServer;
import testing.TestEnv;

/** The IM receive chain: the processors' order, and what the chain does to the local store for each kind of message. */
@RunWith(RobolectricTestRunner.class)
public class ImReceiveChainTest {
    /**
     * env gives each test the local server, the login helper and the IM server part used below.
     */
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        // The IM client outlives a single test, so each test ends by logging it out and no session
        // carries into the next one.
        IMKit.logout();
    }

    @Test
    public void processorsSortIntoTheOrdererOrder() {
        // A proxy ChatMessageHandler answers every call with null; it only serves to construct the
        // processors that take a view.
        ChatMessageHandler view = (ChatMessageHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChatMessageHandler.class}, (p, m, a) -> null);
        // The order the orderer must produce, listed from the first processor in the chain to the
        // last.
        List<Processor> expected = List.of(new ConfigMessageProcessor(), MessagePreProcessor.INSTANCE, new StatMessageProcessor(),
                new FreeCardProcessor(view), new ReadStateProcessor("1", view, null, () -> Unit.INSTANCE), new BalanceUpdateProcessor(view),
                new GiftProcessor(view, null), new UserUpgradeProcessor(), new UserLevelProcessor(view), new RechargeResultProcessor(),
                new TriggerMessageProcessor(), new AuthFailProcessor(), new NotificationProcessor(true, m -> Unit.INSTANCE),
                new DiamondLimitProcessor(), new RouteNavigationProcessor(), new RecallProcessor(), new SyncReceiver(List.of()),
                new OfflineMessageProcessor(), new OperateProcessor(), new MessageUpdateAllScopeProcessor());
        List<Processor> chain = new ArrayList<>(expected);
        // Reversing first makes the input the opposite of the expected order, so a sort that kept
        // input order could not pass; the result must come from ProcessorOrderer alone.
        Collections.reverse(chain);
        chain.sort(new Orderable.OrderComparator(new ProcessorOrderer()));
        assertEquals(expected, chain);

        // The publish-side chain is checked the same way, with NetRetryProcessor expected last.
        List<Processor> publish = List.of(new app.message.publish.PublishProcessor(), new PublishDataProcessor(),
                new app.message.publish.PublishCheckProcessor(), new app.message.publish.PublishMediaProcessor(),
                new app.message.publish.PublishStatProcessor(), new NetRetryProcessor(5, 3000));
        List<Processor> sorted = new ArrayList<>(publish);
        Collections.reverse(sorted);
        sorted.sort(new Orderable.OrderComparator(new ProcessorOrderer()));
        assertEquals(publish, sorted);
    }

    /**
     * ExtraReceiveProcessorA, the open chat's FreeCardProcessor, acts after the pre-processor has marked my message sent (2): my text
     * delivered to my topic (sent from my other device) takes one free message card off the chat's hint; the other user's takes none.
     */
    @Test
    public void myTextOnMyTopicUsesOneFreeMessageCardOfTheOpenChat() {
        LocalServer.Account me = env.login("13800000046", "me", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000047", "anchor", 0);
        env.server.part(server.OvoApi.class).addAnchor(anchor, 10);
        // The server holds two free message cards for me, which the chat's hint shows once the
        // chat is open.
        env.server.part(server.ImApi.class).messageCards.put(me.id, 2);
        IMKit.login();
        String my = String.valueOf(me.id);
        // Delivers nothing until the IM server lists a client for my id.
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));
        // Opens the chat with the anchor through the /im/session route, set up and visible so its
        // hint view exists and its processors act on incoming messages.
        org.robolectric.android.controller.ActivityController<qsbk.app.message.chat.ChatDetailActivity> open = org.robolectric.Robolectric.buildActivity(
                qsbk.app.message.chat.ChatDetailActivity.class, qsbk.app.message.MessageTabTest.route(com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/im/session").withString("sessionId", String.valueOf(anchor.id)))).setup().visible();
        android.app.Activity chat = open.get();
        android.widget.TextView hint = chat.findViewById(qsbk.app.message.R.id.bottom_edit_hint);
        assertTrue("the chat offers two free messages: " + hint.getText(), await(() -> "免费消息2条".contentEquals(hint.getText())));

        // The anchor's message (seq 1) comes first and must not change the count; my own message
        // from another device (seq 2) follows it.
        env.server.im().deliver(my, chat("a-1", anchor.id, me.id, "hello", 1));
        env.server.im().deliver(my, chat("m-1", me.id, anchor.id, "hi there", 2));
        // Waits both for m-1 to be stored as sent (2) and for the hint to drop to one card.
        assertTrue("one card used: " + hint.getText(), await(() -> "2".equals(state("m-1")) && "免费消息1条".contentEquals(hint.getText())));
        // Drains the main looper, so any late second update would show before the check below.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("and stays one", "免费消息1条", hint.getText().toString());
        // The count changed only on the client; the server's card count for me stays 2.
        assertEquals("the server still holds two (no check was made here)", 2, (int) env.server.part(server.ImApi.class).messageCards.get(me.id));
        open.pause().stop().destroy(); // the chat's processors leave the client, which outlives this test
    }

    /**
     * Builds a type 1 chat message with client_id id from one user to another. seq sets this_seqid
     * and a timestamp of 1700000000000 + seq, e.g. seq 2 gives ts 1700000000002, so a higher seq
     * is also later in time.
     */
    private static String chat(String id, long from, long to, String text, long seq) {
        return "{\"type\":1,\"client_id\":\"" + id + "\",\"fid\":\"" + from + "\",\"tid\":\"" + to + "\",\"session_type\":\"1\",\"ts\":"
                + (1700000000000L + seq) + ",\"this_seqid\":" + seq + ",\"data\":{\"content\":\"" + text + "\"}}";
    }

    private String state(String clientId) {
        // Returns null when no row has that client_id.
        return column("state", clientId);
    }

    private String column(String name, String clientId) {
        // Reads the database of the user the IM client is currently logged in as.
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), IMKit.client().getImUserId());
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT " + name + " FROM message WHERE client_id = ?", new Object[]{clientId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void eachKindOfMessageChangesTheStoreAsItsProcessorSays() {
        LocalServer.Account me = env.login("13800000041", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000042", "friend", 0);
        IMKit.login();
        String my = String.valueOf(me.id);
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));

        env.server.im().deliver(my, chat("c-1", friend.id, me.id, "first", 1));
        env.server.im().deliver(my, chat("m-1", me.id, friend.id, "mine", 2)); // sent from my other device
        env.server.im().deliver(my, chat("m-2", me.id, friend.id, "mine too", 3));
        assertTrue("pre-process: theirs unread (3), mine sent (2)", await(() -> "3".equals(state("c-1")) && "2".equals(state("m-1")) && "2".equals(state("m-2"))));

        // A type -1 offline batch lists c-3 (seq 9) before c-2 (seq 8), and carries a type 206
        // recall of c-1 in the same list.
        env.server.im().deliver(my, "{\"type\":-1,\"data\":{\"is_last_offline\":true,\"messages\":["
                + chat("c-3", friend.id, me.id, "late", 9) + "," + chat("c-2", friend.id, me.id, "early", 8)
                + ",{\"type\":206,\"data\":{\"client_id\":\"c-1\",\"f_cnt\":\"recalled\",\"t_cnt\":\"recalled\"}}]}}");
        assertTrue("offline list: both stored, the recall (206) marks c-1 recalled (7)",
                await(() -> "3".equals(state("c-2")) && "3".equals(state("c-3")) && "7".equals(state("c-1"))));

        // Gives the -8 pay prompt a visible activity to show its dialog on.
        androidx.fragment.app.FragmentActivity screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().visible().get();
        env.server.im().deliver(my, "{\"type\":-6,\"data\":{\"client_id\":\"m-1\",\"reason\":\"lost\"}}");
        env.server.im().deliver(my, "{\"type\":-7,\"data\":{\"client_id\":\"c-2\"}}");
        env.server.im().deliver(my, "{\"type\":-8,\"data\":{\"client_id\":\"m-2\",\"reason\":\"no diamonds\"}}");
        // A failed message is stored as 5; a deleted one has no row, so state returns null.
        assertTrue("-6 fails m-1, -7 deletes c-2, -8 fails m-2", await(() -> "5".equals(state("m-1")) && state("c-2") == null && "5".equals(state("m-2"))));
        // With c-2 deleted, the friend's contact still points its last message at c-3, the one
        // with the highest seq (9).
        assertEquals("the chat's preview stays on its newest message", "c-3", IMKit.client().getContact(String.valueOf(friend.id)).getLastMessageLocalId());
        // The dialog is matched by its message text against the balance hint string, not just by
        // being shown.
        assertTrue("-8 opens the pay prompt", await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screen.getString(qsbk.app.live.R.string.live_balance_not_sufficient_hint).equals(
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(qsbk.app.live.R.id.message)).getText().toString())));

        // Type 204 updates labels by client_id; the check only looks for the new label in m-1's
        // stored data.
        env.server.im().deliver(my, "{\"type\":204,\"data\":{\"msg_list\":[{\"client_id\":\"m-1\",\"label\":\"seen\",\"desc\":\"\",\"status\":1}]}}");
        assertTrue("204 updates m-1's label", await(() -> String.valueOf(column("data", "m-1")).contains("seen")));

        env.server.im().deliver(my, "{\"type\":-5,\"data\":{}}");
        // This check comes last because state and column need a client that is logged in.
        assertTrue("-5 resets the client", await(() -> IMKit.client().getImUserId() == null));
    }
    /**
     * Like chat, but marked for sync with sync_type chat and a pre_seqid naming the seq it
     * follows; for example, synced("s-3", ..., 2, 3) claims to follow seq 2.
     */
    private static String synced(String id, long from, long to, long pre, long seq) {
        return "{\"type\":1,\"client_id\":\"" + id + "\",\"fid\":\"" + from + "\",\"tid\":\"" + to + "\",\"session_type\":\"1\",\"ts\":"
                + (1700000000000L + seq) + ",\"need_sync\":true,\"sync_type\":\"chat\",\"pre_seqid\":" + pre + ",\"this_seqid\":" + seq + ",\"data\":{\"content\":\"" + id + "\"}}";
    }

    /** Sync (SyncReceiver): a synced message that continues the local sequence is taken; one after a gap is dropped and the gap reported to the node (-3). */
    @Test
    public void aSequenceGapIsDroppedAndReported() {
        LocalServer.Account me = env.login("13800000044", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000045", "friend", 0);
        IMKit.login();
        String my = String.valueOf(me.id);
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));

        // s-1 follows seq 0, so it continues an empty local sequence and is stored.
        env.server.im().deliver(my, synced("s-1", friend.id, me.id, 0, 1));
        assertTrue("continues the sequence: stored", await(() -> state("s-1") != null));
        // s-3 claims to follow seq 2, but the local sequence ends at 1, so there is a gap.
        env.server.im().deliver(my, synced("s-3", friend.id, me.id, 2, 3));
        // The report is a published -3 payload carrying the local seq 1 and the claimed
        // predecessor 2.
        assertTrue("the gap is reported", await(() -> env.server.im().published.stream().anyMatch(p -> p.payload.contains("\"type\":-3")
                && p.payload.contains("\"local_seqid\":1") && p.payload.contains("\"error_pre_seqid\":2"))));
        // s-2 follows seq 1 and fills the gap, so it is stored.
        env.server.im().deliver(my, synced("s-2", friend.id, me.id, 1, 2));
        assertTrue("the missing one is taken", await(() -> state("s-2") != null));
        // Filling the gap does not bring s-3 back; it stays absent.
        assertEquals("the message after the gap was dropped", null, state("s-3"));
    }
    @Test
    public void levelUpShowsItsDialogAndARouteMessageOpensItsScreen() {
        LocalServer.Account me = env.login("13800000043", "me", 0);
        IMKit.login();
        String my = String.valueOf(me.id);
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));
        androidx.fragment.app.FragmentActivity screen = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().visible().get();

        // A type 1101 level-up to level 7 named Knight; the dialog text is built from both values.
        env.server.im().deliver(my, "{\"type\":1101,\"client_id\":\"u-1\",\"data\":{\"l\":7,\"n\":\"Knight\",\"p\":\"\",\"d\":\"/message/center\"}}");
        assertTrue("1101: the level-up dialog shows the new level", await(() -> screen.getSupportFragmentManager().findFragmentByTag("UserUpgradeDialog") != null
                && ShadowDialog.getLatestDialog() != null && "User upgrade desc 7 Knight".equals(((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(qsbk.app.message.R.id.tv_upgrade_desc)).getText().toString())));
        // The level from the message is also written to the current user.
        assertEquals("and the user's level is 7", 7, account.UserHelper.get().getLevel());

        // A type 1100 route message whose e field is the path to open.
        env.server.im().deliver(my, "{\"type\":1100,\"client_id\":\"n-1\",\"data\":{\"e\":\"/message/center\",\"t\":0}}");
        // A one-element array lets the lambda hand the started intent out for the check below.
        android.content.Intent[] next = new android.content.Intent[1];
        assertTrue("1100: the route opens its screen", await(() -> (next[0] = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        // The /message/center route resolves to MessageActivity.
        assertEquals(qsbk.app.remix.ui.message.MessageActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
