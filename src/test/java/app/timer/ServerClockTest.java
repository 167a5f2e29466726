package app.timer;

import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import qsbk.app.message.IMKit;
import testing.TestEnv;

/** The IM node's time message on connect sets the app's server clock and starts the heartbeat, sent again each interval the node names. */
@RunWith(RobolectricTestRunner.class)
public class ServerClockTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
    }

    private long heartbeats() {
        return env.server.im().published.stream().filter(p -> p.payload.replace(" ", "").contains("\"type\":-2")).count();
    }

    @Test
    public void connectSetsTheServerClockAndStartsTheHeartbeat() {
        env.login("13800000091", "me", 0);
        env.server.im().clockAheadMs = 3_600_000; // the node's clock runs an hour ahead of the device's
        IMKit.login(); // what AppController does at start for a logged-in user
        assertTrue("the app takes the node's clock", await(() -> ServerTimer.getInstance().getServerTime() > 0));
        long ahead = ServerTimer.getInstance().correctTime() - System.currentTimeMillis();
        assertTrue("the app's server clock is an hour ahead: " + ahead, Math.abs(ahead - 3_600_000) < 60_000);

        assertTrue("the heartbeat starts", await(() -> heartbeats() > 0));
        long first = heartbeats();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue("and comes again after the node's 30 s", await(() -> heartbeats() > first));
    }
}
