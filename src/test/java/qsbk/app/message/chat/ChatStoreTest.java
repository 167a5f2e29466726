/*
 * Robolectric tests of the per-user IMDatabase as ChatDetailActivity reads and writes it. One test
 * writes a message row straight into the store before IMKit logs in and checks that a chat opened
 * at once shows it. The other delivers two frames through the IM server, counts their unread rows,
 * opens the chat to clear the count, then clears the chat record through the action menu. Store
 * contents are checked with raw SQL through the one helper, shown rows through
 * MessageTabTest.texts, and the After method logs IMKit out.
 */
package qsbk.app.message.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.message.IMKit;
import qsbk.app.message.MessageTabTest;
import qsbk.app.message.R;
import qsbk.app.message.persistence.IMDatabase;
import server.LocalServer;
import testing.TestEnv;

/** The local IM store as the chat uses it: received messages are stored unread, opening the chat loads them and marks them read, clearing the chat record deletes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatStoreTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
    }

    /**
     * Runs one query on user me's store and returns the first column of the first row as a string,
     * or null when the result is empty; counts come back as strings such as "2".
     */
    private static String one(String me, String sql, Object... args) {
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), me);
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A chat stored by the app's last run, opened as IM logs in (before its connection is made), shows its messages. */
    @Test
    public void chatOpenedAsImLogsInLoadsItsStoredMessages() throws Exception {
        LocalServer.Account me = env.login("13800000093", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000094", "friend", 0);
        String my = String.valueOf(me.id), their = String.valueOf(friend.id);
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), my);
        // The row goes in with state 4, is_new 0, sent from friend to me, and contact_id set to
        // friend, as a message kept by the app's last run.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO message (client_id, type, fid, tid, session_type, ts, is_new, contact_id, consume, data, state)"
                + " VALUES ('s-0', 1, ?, ?, '1', ?, 0, ?, 0, '{\"_data_type\":1,\"content\":\"stored note\"}', 4)", new Object[]{their, my, System.currentTimeMillis(), their});
        db.close();
        IMKit.login();
        Thread.sleep(500); // the store opens; the main looper, where the connection is made, waits
        // The chat is opened straight away through the /im/session route, while the IM connection
        // has yet to be made.
        org.robolectric.android.controller.ActivityController<ChatDetailActivity> open = org.robolectric.Robolectric.buildActivity(ChatDetailActivity.class,
                MessageTabTest.route(com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/im/session").withString("sessionId", their))).setup().visible();
        RecyclerView list = open.get().findViewById(R.id.recycler_view);
        try {
            // Each poll lays the list out again, so rows loaded from the store become children
            // before their texts are read.
            assertTrue("the chat shows it: " + MessageTabTest.texts(list), await(() -> {
                list.measure(1080, 1920);
                list.layout(0, 0, 1080, 1920);
                return MessageTabTest.texts(list).contains("stored note");
            }));
        } finally {
            open.pause().stop().destroy(); // the chat's processors leave the client, which outlives this test
        }
    }

    @Test
    public void receivedStoredUnreadThenReadOnOpenThenCleared() {
        LocalServer.Account me = env.login("13800000091", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000092", "friend", 0);
        String my = String.valueOf(me.id), their = String.valueOf(friend.id);
        IMKit.login();
        assertTrue(await(() -> env.server.im().clients.containsValue(my)));
        // Two text frames from friend, client ids s-1 and s-2, with timestamps one and two
        // milliseconds past now so their order is fixed.
        for (int i = 1; i <= 2; i++) {
            env.server.im().deliver(my, "{\"type\":1,\"client_id\":\"s-" + i + "\",\"fid\":\"" + their + "\",\"tid\":\"" + my
                    + "\",\"session_type\":\"1\",\"ts\":" + (System.currentTimeMillis() + i) + ",\"data\":{\"content\":\"note " + i + "\"}}");
        }
        // Rows for friend in state 3 are what these checks count as unread.
        String unread = "SELECT count(*) FROM message WHERE contact_id = ? AND state = 3";
        assertTrue("stored unread", await(() -> "2".equals(one(my, unread, their))));

        ChatDetailActivity chat = ChatSendTest.open(friend.id);
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertTrue("the chat shows both: " + MessageTabTest.texts(list), await(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            String shown = MessageTabTest.texts(list);
            return shown.contains("note 1") && shown.contains("note 2");
        }));
        // Opening the chat must bring that count to 0 in the store and the client's unread number
        // for the session to 0.
        assertTrue("marked read", await(() -> "0".equals(one(my, unread, their))));
        assertEquals(0, IMKit.client().getSessionUnreadNum(their));

        // The action button opens a menu dialog with the clear-record entry, and that entry's
        // confirm dialog carries out the clear through its positive button.
        chat.findViewById(R.id.iv_action).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_chat_record) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear_chat_record).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Every row for friend is gone after the confirmation, not only the unread ones.
        assertTrue("the chat record is deleted", await(() -> "0".equals(one(my, "SELECT count(*) FROM message WHERE contact_id = ?", their))));
    }
}
