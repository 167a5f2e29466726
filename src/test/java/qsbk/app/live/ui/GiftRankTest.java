/*
 * Opens the rank page through its ARouter path and checks both tabs' rows against spends recorded
 * on the server. assertRows polls until the visible page's RecyclerView has exactly as many
 * children as names, then checks each row's name and its 1-based rank. list finds that
 * RecyclerView through the resumed, user-visible fragment whose type argument is the page index
 * plus one, and returns null while the pager is on another page so the poll keeps waiting.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.live.R;
import qsbk.app.remix.AppStartTest;
import server.LocalServer;
import testing.TestEnv;

/** /live/rank: the send tab ranks the users by the coins they spent on gifts, the receive tab the anchors by what their rooms received. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftRankTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void rankTabsOrderSendersAndAnchorsByCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.Account me = env.login("13800000001", "viewer", 500);
        LocalServer.Account fan = env.server.addAccount("13800000002", "big fan", 500);
        LocalServer.Account anchor = env.server.addAccount("13800000003", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "show");
        env.server.spend(me.id, room.id, 2, 1); // 10 coins
        // 200 coins outweighs the viewer's 10, so the fan ranks first on the send tab.
        env.server.spend(fan.id, room.id, 3, 2); // 200 coins

        ARouter.getInstance().build("/live/rank").navigation();
        // peek leaves the intent in place for getNextStartedActivity on the next line; this wait
        // is not asserted, so a missing intent fails there instead.
        TestEnv.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        LiveRankActivity rank = (LiveRankActivity) AppStartTest.start(shadowOf(app).getNextStartedActivity());
        assertRows(rank, 0, "big fan", "viewer");
        rank.findViewById(R.id.ll_tab_gift_receive).performClick();
        // Only the anchor's room received coins, so the receive tab holds one row.
        assertRows(rank, 1, "anchor");
    }

    private static void assertRows(LiveRankActivity rank, int page, String... names) {
        assertTrue(TestEnv.await(() -> list(rank, page) != null && list(rank, page).getChildCount() == names.length));
        for (int i = 0; i < names.length; i++) {
            View row = list(rank, page).getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.live_gift_username)).getText().toString());
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.rank_num)).getText().toString());
        }
    }

    private static RecyclerView list(LiveRankActivity rank, int page) {
        androidx.viewpager.widget.ViewPager pager = rank.findViewById(R.id.pager);
        // While the pager is still on another page the list counts as not ready.
        if (pager.getCurrentItem() != page) return null;
        for (androidx.fragment.app.Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // The type argument is the page index plus one: page 0 is type 1 and page 1 is type 2.
            if (f.isResumed() && f.getView() != null && f.getUserVisibleHint() && f.getArguments() != null && f.getArguments().getInt("type") == page + 1) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }
}
