/*
 * Checks that gifts sent in one room move that room's anchor in the weekly ranking shown on its
 * gift count line. A second room, opened for the leader and given a received total of 50, sets the
 * mark to beat. The viewer then sends gift 2 twice, first to land the anchor below the leader and
 * then to pass it. Each send is followed by a poll of the text, because the rank reaches the view
 * only after the server's reply.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.config.ConfigManager;
import qsbk.app.live.R;
import server.LocalServer;
import testing.TestEnv;

/** A gift in a room moves its anchor in the week rank, which the room's gift count line shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekRankTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aGiftShowsTheAnchorsWeekRank() {
        LocalServer.Account leader = env.server.addAccount("13800000003", "leader", 0);
        // The leader's total is written straight onto the server's room record instead of being
        // earned through gifts, so it stays a fixed target.
        env.server.rooms.get(env.server.openRoom(leader.id, "top show").id).received = 50;
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        // Gift 2 can be looked up and sent only after the gift config has been synced into
        // ConfigManager.
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        TextView week = live.findViewById(R.id.tv_gift_count_week);

        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 2); // 20 coins: second to the leader's 50
        String second = live.getString(R.string.live_gift_week_rank, "2");
        // The check uses endsWith, so any text in front of the rank string on the same line does
        // not affect the result.
        assertTrue("second this week", TestEnv.await(() -> week.getText().toString().endsWith(second)));
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 4); // 60 coins now
        String first = live.getString(R.string.live_gift_week_rank, "1");
        assertTrue("first this week", TestEnv.await(() -> week.getText().toString().endsWith(first)));
    }
}
