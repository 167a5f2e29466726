package qsbk.app.remix.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.LocalServer;
import testing.TestEnv;

/** The home tab lists the rooms open on the server; a tap on one opens it and joins its room socket. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLiveListTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void homeListsOpenRoomsAndTapJoinsOne() throws Exception {
        env.login("13800000001", "viewer", 100);
        LocalServer.Room first = env.server.openRoom(env.server.addAccount("13800000002", "anchor one", 0).id, "morning show");
        LocalServer.Room second = env.server.openRoom(env.server.addAccount("13800000003", "anchor two", 0).id, "evening show");
        env.server.closeRoom(env.server.openRoom(env.server.addAccount("13800000004", "gone", 0).id, "ended").id);

        MainActivity main = AppStartTest.launch(env.server);
        LiveListFragment home = (LiveListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.HOME.key);
        assertNotNull("the home tab is shown", home);
        assertTrue("the two open rooms are listed", TestEnv.await(() -> home.mData.size() == 2 && home.mRecyclerView.getChildCount() == 2));

        int pos = home.mAdapter.getLive(0).roomId == second.id ? 0 : 1;
        Video listed = home.mAdapter.getLive(pos);
        assertEquals("evening show", listed.content);
        View row = home.mRecyclerView.getLayoutManager().findViewByPosition(pos);
        row.performClick();

        Intent next = AppStartTest.nextStarted(main);
        assertEquals(LivePullActivity.class.getName(), next.getComponent().getClassName());
        AppStartTest.start(next);
        assertTrue("the room's socket joins the tapped room", TestEnv.await(() -> env.server.room().count(second.id) == 1));
        assertEquals(0, env.server.room().count(first.id));
    }
}
