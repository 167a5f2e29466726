package qsbk.app.remix.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.core.widget.RefreshRecyclerView;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** The fans and following lists through their route aliases; following a fan back from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserListTest {
    /**
     * A new environment is built for each test method.
     */
    @Rule public TestEnv env = new TestEnv();

    private RecyclerView open(String alias, long uid) {
        ARouter.getInstance().build(Uri.parse("remix://app" + alias + "?userId=" + uid)).navigation();
        Activity list = TestEnv.next();
        assertEquals(UserListActivity.class, list.getClass());
        RecyclerView view = ((RefreshRecyclerView<?>) list.findViewById(R.id.refresh_recycler_view)).getRecyclerView();
        assertTrue(await(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == 1));
        // findViewHolderForAdapterPosition finds only holders that are laid out, so without this
        // measure and layout the row lookups in the tests would return null.
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void fansAndFollowingListsAndFollowBack() {
        LocalServer.Account me = env.login("13800000071", "me", 0);
        LocalServer.Account fan = env.server.addAccount("13800000072", "myfan", 0);
        LocalServer.Account idol = env.server.addAccount("13800000073", "myidol", 0);
        // The fan following me fills my fans list, and my following the idol fills my following
        // list, one row each, as open() expects.
        fan.follows.add(me.id);
        me.follows.add(idol.id);

        RecyclerView following = open("/user/following", me.id);
        assertEquals("myidol", ((TextView) following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());

        RecyclerView fans = open("/user/fans", me.id);
        android.view.View row = fans.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("myfan", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The follow button in the fan's row; the server's follows set for me gains fan.id once
        // the request arrives.
        row.findViewById(R.id.iv_follow).performClick();
        assertTrue("followed back through the follow service", await(() -> me.follows.contains(fan.id)));
    }

    @Test
    public void afterAnAccountSwitchTheListReloadsOnce() {
        LocalServer.Account me = env.login("13800000071", "me", 0);
        LocalServer.Account idol = env.server.addAccount("13800000073", "myidol", 0);
        me.follows.add(idol.id);
        ARouter.getInstance().build(Uri.parse("remix://app/user/following?userId=" + me.id)).navigation();
        // TestEnv.started returns the intent the navigation recorded, so the controller builds the
        // screen with the same userId extra and the test can pause and resume it.
        org.robolectric.android.controller.ActivityController<UserListActivity> screen =
                org.robolectric.Robolectric.buildActivity(UserListActivity.class, TestEnv.started(UserListActivity.class)).setup();
        RecyclerView view = ((RefreshRecyclerView<?>) screen.get().findViewById(R.id.refresh_recycler_view)).getRecyclerView();
        String path = "/v1/user/" + me.id + "/followlist";
        assertTrue(await(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == 1));
        // A condition that is never true makes settle run out its wait, so the initial loads are
        // all counted in the line below.
        TestEnv.settle(() -> false);
        int loaded = env.server.received(path).size();

        env.login("13800000074", "other", 0); // another account is signed in meanwhile
        // Pausing and resuming stands for the user coming back to the list after the account
        // switch.
        screen.pause().resume();
        assertTrue("the list is reloaded for the new account", await(() -> env.server.received(path).size() > loaded));
        assertTrue(await(() -> view.getAdapter().getItemCount() == 1));
        TestEnv.settle(() -> false);
        int reloaded = env.server.received(path).size();
        screen.pause().resume();
        // Settle stops early if another followlist request arrives, so an unwanted reload would
        // show in the count compared below.
        TestEnv.settle(() -> env.server.received(path).size() > reloaded);
        assertEquals("a later return keeps the list", reloaded, env.server.received(path).size());
    }
}
