package qsbk.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;
import static testing.TestEnv.settle;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qsbk.app.message.persistence.IMDatabase;
import qsbk.app.remix.ui.message.ChatListActivity;
import server.LocalServer;
import testing.TestEnv;

/** The IM connection as the Message tab shows it: connected at login, lost when the network goes, back (router asked again) when it returns, closed at logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImConnectionTest {
    @Rule
    public TestEnv env = new TestEnv();

    private static android.net.NetworkInfo connected;

    /** Takes the device off its network or puts it back, and tells the app as Android does. */
    private static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (connected == null) connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
        TestEnv.online(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void connectsReconnectsOnNetworkChangeAndLogsOut() {
        LocalServer server = env.server;
        LocalServer.Account me = env.login("13800000061", "me", 0);
        LocalServer.Account friend = server.addAccount("13800000062", "friend", 0);
        ChatListActivity tab = Robolectric.buildActivity(ChatListActivity.class, MessageTabTest.route(ARouter.getInstance().build("/message/chatlist"))).setup().visible().get();
        TextView state = tab.findViewById(R.id.im_state);
        assertTrue("connected", await(() -> IMKit.client().getConnectState().getValue() != null
                && IMKit.client().getConnectState().getValue() == 4 && state.getText().length() == 0));
        int routerAsks = server.received("/im/router").size();

        network(false);
        assertTrue("shown as disconnected: " + state.getText(), settle(() -> "已断开".contentEquals(state.getText())));
        network(true);
        assertTrue("the network's return makes the app ask the router again at once (before any timed retry)",
                settle(() -> server.received("/im/router").size() > routerAsks));
        server.im().deliver(String.valueOf(me.id), "{\"type\":1,\"client_id\":\"after\",\"fid\":\"" + friend.id + "\",\"tid\":\""
                + me.id + "\",\"session_type\":\"1\",\"ts\":" + System.currentTimeMillis() + ",\"data\":{\"content\":\"back\"}}");
        IMDatabase db = IMDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication(), String.valueOf(me.id));
        assertTrue("a message after the reconnect arrives", await(() -> ImReceiveTest.one(db, "SELECT client_id FROM message WHERE client_id = ?", "after") != null));

        IMKit.logout();
        assertTrue("logged out: disconnected", await(() -> "已断开".contentEquals(state.getText())));
        assertNull(IMKit.client().getImUserId());
        assertEquals(false, IMKit.client().getCurrentConnection().isConnected());
    }

    /** The IM router can't be reached when the app logs in to IM: the app asks it again by itself, and connects once it answers. */
    @Test
    public void routerUnreachableAtLoginIsAskedAgainByTheAppItself() throws InterruptedException {
        LocalServer.Account me = env.login("13800000063", "me", 0);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // off the network, with no broadcast of it
        IMKit.login();
        for (int i = 0; i < 200; i++) { // its three router asks time out (5 s each on the looper's clock)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        shadowOf(cm).setActiveNetworkInfo(on);
        assertTrue("connected by a retry of its own", await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        IMKit.logout();
    }
}
