/*
 * Runs the follow tab against the local server in two cases. In the first, the viewer follows a
 * live anchor from the recommendation row, refreshes, and taps the anchor's row into the live
 * player. In the second, the viewer has no followed live but twelve followed videos plus one
 * stranger's, and the test checks paging by score. Both put follow second in the server's tab
 * order and tap child 1 of the tab bar to reach it.
 */
package qsbk.app.remix.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.FeedApi;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/**
 * The follow tab recommends the live anchors not followed yet; a follow from there moves that anchor to the followed lives.
 * With no followed live, it lists the followed users' videos, newest first, a page further on a scroll down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTabTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void recommendedAnchorFollowedShowsAmongFollowedLives() throws Exception {
        LocalServer.Account me = env.login("13800000001", "viewer", 100);
        LocalServer.Account star = env.server.addAccount("13800000002", "star", 0);
        env.server.openRoom(star.id, "star show");
        // Follow sits at index 1 of this order, which the tab-bar tap below relies on.
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "follow", "center", "message", "me"));

        MainActivity main = AppStartTest.launch(env.server);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestEnv.await(() -> main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key) != null);
        FollowFragment follow = (FollowFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key);
        // Index 0 of mData is the bar at the top, so the recommendation row is index 1, and a size
        // of two means exactly one row under the bar.
        assertTrue("the live anchor is recommended", TestEnv.await(() -> follow.mData.size() == 2 && follow.mData.get(1).isFollowRcmdLiveType()
                && follow.mRecyclerView.getChildCount() == 2));
        RecyclerView people = follow.mRecyclerView.getChildAt(1).findViewById(R.id.newest_item_inner_rv_live);
        // The inner list fills after the outer row binds, so the test waits for its one child
        // before tapping follow.
        TestEnv.await(() -> people.getChildCount() == 1);
        people.getChildAt(0).findViewById(R.id.tv_user_follow).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> me.follows.contains(star.id)));

        // The refetch is what moves the now-followed anchor from the recommendation to the
        // followed-live row.
        follow.forceRefresh();
        assertTrue("the followed anchor's live shows", TestEnv.await(() -> follow.mData.size() == 2 && follow.mData.get(1).isFollowLiveType()));
        List<?> lives = follow.mData.get(1).getListItem().list;
        assertEquals(1, lives.size());
        assertEquals("star show", ((CommonVideo) lives.get(0)).content);
        // The outer row is looked up again on each try because the refresh rebinds it.
        assertTrue("its row shows the anchor", TestEnv.await(() -> {
            RecyclerView rv = follow.mRecyclerView.getChildCount() < 2 ? null : follow.mRecyclerView.getChildAt(1).findViewById(R.id.newest_item_inner_rv_live);
            return rv != null && rv.getChildCount() == 1 && "star".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        }));
        ((RecyclerView) follow.mRecyclerView.getChildAt(1).findViewById(R.id.newest_item_inner_rv_live)).getChildAt(0).performClick();
        assertEquals(LivePullActivity.class.getName(), AppStartTest.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void followedUsersVideosPageDownByScore() throws Exception {
        LocalServer.Account me = env.login("13800000001", "viewer", 100);
        LocalServer.Account filmer = env.server.addAccount("13800000002", "filmer", 0);
        LocalServer.Account stranger = env.server.addAccount("13800000003", "stranger", 0);
        me.follows.add(filmer.id);
        FeedApi feed = env.server.part(FeedApi.class);
        // Inserting each at index 0 leaves the list newest first: clip 12 (score 1200) at the top
        // down to clip 1 (100).
        for (long i = 1; i <= 12; i++) {
            feed.videos.add(0, TestEnv.map("id", i, "score", i * 100, "content", "clip " + i, "pic_url", "", "video_url", "", "author", env.server.user(filmer, filmer)));
        }
        // The stranger's video has the highest score, 1300, yet must not be shown because the
        // viewer does not follow its author.
        feed.videos.add(0, TestEnv.map("id", 13L, "score", 1300L, "content", "not followed", "author", env.server.user(stranger, stranger)));
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "follow", "center", "message", "me"));

        MainActivity main = AppStartTest.launch(env.server);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestEnv.await(() -> main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key) != null);
        FollowFragment follow = (FollowFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key);
        // The bar plus ten videos makes 11 entries.
        assertTrue("a first page of ten under its bar", TestEnv.await(() -> follow.mData.size() == 11 && follow.mRecyclerView.getChildCount() > 1));
        // The top entry is clip 12, the highest-scoring followed video, which also shows that the
        // stranger's 1300 was left out.
        assertEquals("clip 12", follow.mData.get(1).getLiveUncertainly().content);

        // Scrolling far past the end triggers the load of the next page.
        follow.mRecyclerView.scrollBy(0, 100000);
        assertTrue("the next page below the last score", TestEnv.await(() -> follow.mData.size() == 13));
        assertEquals("clip 1", follow.mData.get(12).getLiveUncertainly().content);
        // The first page shows clips 12 down to 3, and the second request sends the last shown
        // score, clip 3's 300; it brings clips 2 and 1, making 13 entries.
        assertEquals("300", env.server.received("/v1/feed/index_alpha").get(1).params.get("score"));
    }
}
