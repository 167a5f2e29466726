package qsbk.app.message;

import static org.junit.Assert.assertTrue;
import android.database.Cursor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.message.persistence.IMDatabase;
import server.LocalServer;

/** IM: a logged-in user connects to the IM node the router names, and a chat message pushed to them is stored. */
@RunWith(RobolectricTestRunner.class)
public class ImReceiveTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        System.setProperty("app.local.server", server.url());
    }

    @After
    public void stopServer() {
        IMKit.logout();
        server.stop();
    }

    /** Runs the main looper (and the app's IM work) until done. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private static String one(IMDatabase db, String sql, Object... args) {
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void loginConnectsAndStoresAReceivedChatMessage() throws Exception {
        LocalServer.Account me = server.addAccount("13800000002", "me", 0);
        LocalServer.Account friend = server.addAccount("13800000003", "friend", 0);
        User user = new User();
        user.id = user.originId = me.id;
        user.name = me.name;
        AccountManager.getInstance().setUser(user);
        AccountManager.getInstance().setToken(me.token);

        IMKit.login(); // what AppController does at start for a logged-in user
        assertTrue("the app connects to the IM node from /im/router",
                await(() -> server.im().clients.containsValue(String.valueOf(me.id))));
        assertTrue(server.received("/im/router").size() > 0);

        server.im().deliver(String.valueOf(me.id), "{\"type\":1,\"client_id\":\"m-1\",\"fid\":\"" + friend.id
                + "\",\"tid\":\"" + me.id + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"content\":\"hello there\"}}");

        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        try {
            assertTrue("the message is stored", await(() -> one(db, "SELECT client_id FROM message WHERE client_id = ?", "m-1") != null));
            String stored = one(db, "SELECT contact_id || ' ' || data FROM message WHERE client_id = ?", "m-1");
            assertTrue("in the friend's chat, with its text: " + stored, stored.startsWith(friend.id + " ") && stored.contains("hello there"));
            assertTrue("the conversation is listed", await(() ->
                    one(db, "SELECT contact_id FROM contact WHERE contact_id = ?", String.valueOf(friend.id)) != null));
        } finally {
            db.close();
        }
    }
}
