package qsbk.app.remix.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.remix.AppStartTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.LocalServer;
import server.ShellApi;
import testing.TestEnv;

/** The follow tab recommends the live anchors not followed yet; a follow from there moves that anchor to the followed lives. */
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
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "follow", "center", "message", "me"));

        MainActivity main = AppStartTest.launch(env.server);
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(1).performClick();
        TestEnv.await(() -> main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key) != null);
        FollowFragment follow = (FollowFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.FOLLOW.key);
        assertTrue("the live anchor is recommended", TestEnv.await(() -> follow.mData.size() == 2 && follow.mData.get(1).isFollowRcmdLiveType()
                && follow.mRecyclerView.getChildCount() == 2));
        RecyclerView people = follow.mRecyclerView.getChildAt(1).findViewById(R.id.newest_item_inner_rv_live);
        TestEnv.await(() -> people.getChildCount() == 1);
        people.getChildAt(0).findViewById(R.id.tv_user_follow).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> me.follows.contains(star.id)));

        follow.forceRefresh();
        assertTrue("the followed anchor's live shows", TestEnv.await(() -> follow.mData.size() == 2 && follow.mData.get(1).isFollowLiveType()));
        List<?> lives = follow.mData.get(1).getListItem().list;
        assertEquals(1, lives.size());
        assertEquals("star show", ((CommonVideo) lives.get(0)).content);
    }
}
