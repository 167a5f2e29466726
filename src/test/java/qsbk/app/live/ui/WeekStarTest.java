/*
 * Checks the weekly-star badge for gift 2 and the hint it shows below first place. The server's
 * star table is seeded with 3 of gift 2 for the leader. The viewer then sends 1, which leaves the
 * anchor behind and shows the hint, and after that 3 more, which takes the anchor to 4 and ahead.
 * The badge text is polled after each send because it changes only once the server replies.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigManager;
import qsbk.app.live.R;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A gift makes its anchor the gift's weekly star (59) with its place; below the first, the rank hint (58) tells how many more it takes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeekStarTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void aGiftShowsTheWeeklyStarAndTheRankHint() {
        LocalServer.Account leader = env.server.addAccount("13800000003", "leader", 0);
        // computeIfAbsent creates the per-anchor table for gift id 2 the first time it is used, so
        // the leader's count of 3 can be stored even though no gift was ever sent.
        env.server.part(GiftApi.class).starGifts.computeIfAbsent(2L, k -> new ConcurrentHashMap<>()).put(leader.id, 3L);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.login("13800000001", "viewer", 100);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        LivePullActivity live = env.enter(room);
        assertTrue(TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        TextView rank = live.mWeekStarView.findViewById(R.id.tv_gift_zhouxing);

        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 1); // 1 heart to the leader's 3
        // With 1 against the leader's 3 the badge shows a hint instead of a place. The badge must
        // already be visible once that hint text has arrived.
        assertTrue("hint", TestEnv.await(() -> rank.getText().toString().equals("3 more heart to rank 1")));
        assertTrue(live.mWeekStarView.getVisibility() == View.VISIBLE);
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 3); // 4 hearts now
        // 1 plus 3 makes 4, which is above the leader's 3, so the text switches from the hint to
        // the place "1".
        assertTrue("weekly star", TestEnv.await(() -> rank.getText().toString().equals("1")));
    }
}
