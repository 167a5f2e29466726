/*
 * Seeds two open rooms and one closed room, launches the main screen, and checks the home list,
 * its autoplay preview and a tap into a room. The preview check scans the visible rows for a
 * playing LiveAutoPlayVideoView, then maps its mObject back to a server room to compare stream
 * urls. The tapped room is found by id, since the test does not fix the order of the two rooms.
 */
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
import qsbk.app.remix.R;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import qsbk.app.stream.widget.player.LiveAutoPlayVideoView;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The home tab lists the rooms open on the server, a listed room's preview playing its stream; a tap on one opens it and joins its room socket. */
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
        // Opened and closed straight away, so the list must hold only the two rooms still open.
        env.server.closeRoom(env.server.openRoom(env.server.addAccount("13800000004", "gone", 0).id, "ended").id);

        MainActivity main = AppStartTest.launch(env.server);
        LiveListFragment home = (LiveListFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.HOME.key);
        assertNotNull("the home tab is shown", home);
        assertTrue("the two open rooms are listed", TestEnv.await(() -> home.mData.size() == 2 && home.mRecyclerView.getChildCount() == 2));

        // A one-element array lets the lambda hand the playing view out of the wait.
        LiveAutoPlayVideoView[] preview = new LiveAutoPlayVideoView[1];
        assertTrue("a listed room's preview plays by itself", TestEnv.await(() -> {
            for (int i = 0; i < home.mRecyclerView.getChildCount(); i++) {
                View v = home.mRecyclerView.getChildAt(i).findViewById(R.id.live_list_item_auto_player_video);
                if (v instanceof LiveAutoPlayVideoView && ((LiveAutoPlayVideoView) v).mVideoPlayer != null
                        && ((LiveAutoPlayVideoView) v).mVideoPlayer.isPlaying()) preview[0] = (LiveAutoPlayVideoView) v;
            }
            return preview[0] != null;
        }));
        // mObject holds the room id as text; it is parsed to look up that room on the server.
        LocalServer.Room previewed = env.server.rooms.get(Long.parseLong(preview[0].mObject));
        assertEquals("its room's stream, pulled from the server", env.server.part(ShellApi.class).pullUrl(previewed), preview[0].mVideoPath);
        // The server must have received a request for that stream's flv file, which shows the
        // preview really pulled it.
        assertTrue(env.server.received("/live/" + previewed.streamId + ".flv").size() > 0);

        // Picks the position that holds the second room, for example 1 if the server listed the
        // first room first.
        int pos = home.mAdapter.getLive(0).roomId == second.id ? 0 : 1;
        Video listed = home.mAdapter.getLive(pos);
        assertEquals("evening show", listed.content);
        View row = home.mRecyclerView.getLayoutManager().findViewByPosition(pos);
        row.performClick();

        Intent next = AppStartTest.nextStarted(main);
        assertEquals(LivePullActivity.class.getName(), next.getComponent().getClassName());
        AppStartTest.start(next);
        // Starting the intent runs the live player, whose socket must join the second room and
        // leave the first room's count at 0.
        assertTrue("the room's socket joins the tapped room", TestEnv.await(() -> env.server.room().count(second.id) == 1));
        assertEquals(0, env.server.room().count(first.id));
    }
}
