/*
 * Enters a live room as a viewer holding 100 coins, has the server push a balance notice over the
 * room connection, and polls the app's stored balance until it equals 460, the value in the
 * notice's "c" field. The room activity is finished at the end.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import account.UserHelper;
import server.LocalServer;
import testing.TestEnv;

/** The room's balance notice (202) changes the balance the viewer's app holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBalanceTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void balanceNoticeUpdatesTheBalance() {
        LocalServer.Account anchor = env.server.addAccount("13800000052", "anchor", 0);
        env.login("13800000051", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        env.server.room().push(room.id, TestEnv.map("p", 202, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("c", 460, "p", 7)));
        assertTrue("the balance follows the notice", TestEnv.await(() -> UserHelper.get().getBalance() == 460));
        live.finish();
    }
}
