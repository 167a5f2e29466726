/*
 * Checks end to end that an adb_im broadcast sent in the dev channel becomes a stored IM message.
 * The test logs in against the local server and connects the IM client. It then broadcasts a type
 * 1 chat message from a friend and polls the logged-in user's message database for it.
 */
package adb;

import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.content.Intent;
import android.database.Cursor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.config.DeviceInfo;
import qsbk.app.message.IMKit;
import qsbk.app.message.persistence.IMDatabase;
import server.LocalServer;
import testing.TestEnv;

/** The debug adb_im broadcast, in the dev channel (ImReceiveTest: no receiver outside it), hands its message to the IM client, which stores it. */
@RunWith(RobolectricTestRunner.class)
public class AdbImTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
    }

    @Test
    public void devChannelBroadcastIsReceivedAsAnImMessage() throws Exception {
        Field channel = DeviceInfo.class.getDeclaredField("sChannel");
        channel.setAccessible(true);
        // Writes the static channel field directly, since the receiver only acts in the dev
        // channel.
        channel.set(null, "dev");
        LocalServer.Account me = env.login("13800000131", "me", 0);
        LocalServer.Account friend = env.server.addAccount("13800000132", "friend", 0);
        IMKit.login();
        // Waits until the IM server lists a client for this user, so the broadcast does not arrive
        // before the connection exists.
        assertTrue(await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AdbImReceiver.ADB_ACTION).putExtra("msg", "{\"type\":1,\"client_id\":\"adb-1\",\"fid\":\""
                + friend.id + "\",\"tid\":\"" + me.id + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"content\":\"from adb\"}}"));
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        assertTrue("stored as a received message", await(() -> {
            // Looks the row up by the message's client_id; await retries until the data column
            // holds the sent content or gives up.
            try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT data FROM message WHERE client_id = ?", new Object[]{"adb-1"})) {
                return c.moveToFirst() && c.getString(0).contains("from adb");
            }
        }));
    }
}
