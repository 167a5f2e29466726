/*
 * Checks three rank lists built from coins spent in one room: the main rank tab, the family tab,
 * and the family rank activity reached from the Me page. families() seeds two spenders and their
 * families. tab() taps a child of the tab bar and waits for the fragment under that tab's key.
 * assertRows compares the names in the first rows, in order. The bigger spender comes first
 * because 200 coins beat 10.
 */
package qsbk.app.remix.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The rank and family tabs of the main screen, and the family rank the Me page opens (/family/list): rows ordered by coins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankTabsTest {
    @Rule public TestEnv env = new TestEnv();
    /**
     * Filled in by families().
     */
    private LocalServer.Account me;

    /** Two families whose members spent 10 and 200 coins in a room; I am in the first. */
    private void families() {
        me = env.login("13800000001", "viewer", 500);
        LocalServer.Account fan = env.server.addAccount("13800000002", "big fan", 500);
        LocalServer.Account anchor = env.server.addAccount("13800000003", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "show");
        env.server.spend(me.id, room.id, 2, 1); // 10 coins
        env.server.spend(fan.id, room.id, 3, 2); // 200 coins
        ShellApi shell = env.server.part(ShellApi.class);
        // Families 1 and 2, with one member each: the viewer in the small one, the fan in the big
        // one.
        ShellApi.Family mine = new ShellApi.Family(1, "small family", "SF"), theirs = new ShellApi.Family(2, "big family", "BF");
        mine.members.add(me.id);
        theirs.members.add(fan.id);
        shell.families.addAll(List.of(mine, theirs));
    }

    /**
     * The index must match the tab's place in the tab bar; if the fragment never appears, the
     * lookup after the wait returns null.
     */
    private static Fragment tab(MainActivity main, int index, MainTab tab) {
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
        TestEnv.await(() -> main.getSupportFragmentManager().findFragmentByTag(tab.key) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tab.key);
    }

    private static void assertRows(View root, String... names) {
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Waits for enough children and the right first name before reading the rows, so the loop
        // below does not run on a half-bound list.
        assertTrue(TestEnv.await(() -> list.getAdapter() != null && list.getChildCount() >= names.length
                && names[0].contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.live_gift_username)).getText())));
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.live_gift_username)).getText().toString());
        }
    }

    @Test
    public void rankAndFamilyTabsOrderByCoins() throws Exception {
        families();
        // Rank at index 1 and family at index 2, matching the tab() calls below.
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "rank", "family", "message", "me"));
        MainActivity main = AppStartTest.launch(env.server);

        Fragment rank = tab(main, 1, MainTab.RANK);
        assertTrue(TestEnv.await(() -> rank.getView() != null));
        assertRows(rank.getView(), "big fan", "viewer");
        Fragment family = tab(main, 2, MainTab.FAMILY);
        assertTrue(TestEnv.await(() -> family.getView() != null));
        assertRows(family.getView(), "big family", "small family");
    }

    @Test
    public void mePageFamilyEntryOpensTheFamilyRank() throws Exception {
        families();
        MainActivity main = AppStartTest.launch(env.server);
        // This test sets no tab order, so it relies on the Me tab being at bar index 4.
        tab(main, 4, MainTab.ME);
        TestEnv.await(() -> main.findViewById(R.id.personal_page_frag_vg_family) != null);
        main.findViewById(R.id.personal_page_frag_vg_family).performClick();
        Intent[] started = new Intent[1];
        // Each try takes the next started intent, so any other activities started first are
        // skipped until FamilyRankActivity's intent turns up.
        TestEnv.await(() -> (started[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null
                && FamilyRankActivity.class.getName().equals(started[0].getComponent().getClassName()));
        FamilyRankActivity ranks = (FamilyRankActivity) AppStartTest.start(started[0]);
        assertRows(ranks.findViewById(R.id.family_rank), "big family", "small family");
        // my family's row, shown once the list scrolls past its head
        View myRow = ranks.findViewById(R.id.live_gift_rank_me);
        assertTrue(TestEnv.await(() -> "small family".contentEquals(((TextView) myRow.findViewById(R.id.live_gift_username)).getText())));
        // The small family is ranked 2, with its 10 coins against the big family's 200.
        assertEquals("2", ((TextView) myRow.findViewById(R.id.rank_num)).getText().toString());
    }
}
