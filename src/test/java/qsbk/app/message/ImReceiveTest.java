/*
 * Logs a user in to IM against the local server and waits for the IM node to list that user among
 * its clients. It asserts that the router endpoint was asked and that no receiver answers the
 * debug action. Next, it pushes a chat message from a friend and polls the user's own message
 * database until the row and its contact appear. The shared helper one returns the first column of
 * a query's first row, and MessageTabTest and ImConnectionTest reuse it.
 */
package qsbk.app.message;

import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;
import android.database.Cursor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import qsbk.app.message.persistence.IMDatabase;
import server.LocalServer;
import testing.TestEnv;

/** IM: a logged-in user connects to the IM node the router names (no debug receiver outside test mode), and a chat message pushed to them is stored. */
@RunWith(RobolectricTestRunner.class)
public class ImReceiveTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Logs out of IM after each test, so the next test does not start with this user's connection.
     */
    @After
    public void logout() {
        IMKit.logout();
    }

    /**
     * Returns the first column of the first row as a string, or null when the query has no rows;
     * the cursor is closed on every path.
     */
    static String one(IMDatabase db, String sql, Object... args) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void loginConnectsAndStoresAReceivedChatMessage() throws Exception {
        LocalServer server = env.server;
        LocalServer.Account me = env.login("13800000002", "me", 0);
        LocalServer.Account friend = server.addAccount("13800000003", "friend", 0);

        IMKit.login(); // what AppController does at start for a logged-in user
        // The IM node's clients map has the user's id as a value once the app has connected.
        assertTrue("the app connects to the IM node from /im/router",
                await(() -> server.im().clients.containsValue(String.valueOf(me.id))));
        // The router endpoint must have been asked at least once, which shows the node came from
        // it.
        assertTrue(server.received("/im/router").size() > 0);
        assertTrue("the debug adb_im receiver is registered in test mode only", org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new android.content.Intent(adb.AdbImReceiver.ADB_ACTION)).isEmpty());

        // Pushes the message through the IM node, from the friend to me, with client_id m-1, so
        // the stored row can be found by that id.
        server.im().deliver(String.valueOf(me.id), "{\"type\":1,\"client_id\":\"m-1\",\"fid\":\"" + friend.id
                + "\",\"tid\":\"" + me.id + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"content\":\"hello there\"}}");

        // Each user's messages live in a database keyed by the user id.
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        try {
            assertTrue("the message is stored", await(() -> one(db, "SELECT client_id FROM message WHERE client_id = ?", "m-1") != null));
            // Joins contact_id and data with a space, so the startsWith check below proves the row
            // belongs to the friend's chat.
            String stored = one(db, "SELECT contact_id || ' ' || data FROM message WHERE client_id = ?", "m-1");
            assertTrue("in the friend's chat, with its text: " + stored, stored.startsWith(friend.id + " ") && stored.contains("hello there"));
            assertTrue("the conversation is listed", await(() ->
                    one(db, "SELECT contact_id FROM contact WHERE contact_id = ?", String.valueOf(friend.id)) != null));
        } finally {
            // Closed in finally, so the database is released even when an assertion fails.
            db.close();
        }
    }
}
