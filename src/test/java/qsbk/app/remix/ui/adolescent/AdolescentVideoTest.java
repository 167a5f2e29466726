/*
 * Drives adolescent mode end to end against the local server. It seeds three restricted videos and
 * turns the mode on, then opens the list through its route and taps the second item into the
 * detail pager. Last, it checks that the back key on the list starts the password screen instead
 * of leaving. The list activity stays under the detail, so the back key is sent to it directly.
 */
package qsbk.app.remix.ui.adolescent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import server.AccountApi;
import server.LocalServer;
import testing.TestEnv;

/** Adolescent mode on: the restricted video list from the server, its detail, and no way out but the password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdolescentVideoTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void restrictedListOpensItsDetailAndBackAsksForThePassword() {
        LocalServer.Account me = env.login("13800000061", "teen", 0);
        LocalServer.Account author = env.server.addAccount("13800000062", "author", 0);
        // Scores run 300, 200, 100 for i = 1, 2, 3, so the seeded order is also descending by
        // score.
        for (long i = 1; i <= 3; i++)
            env.server.part(AccountApi.class).adolescentVideos.add(TestEnv.map("id", i, "score", 400 - i * 100, "pic_url", "", "video_url", "",
                    "content", "clip " + i, "author", env.server.user(author, me)));
        AccountManager.getInstance().setAdolescentMode(true); // as a login whose user is under age sets it
        ARouter.getInstance().build("/user/adolescent").navigation();
        AdolescentVideoListActivity list = TestEnv.next();
        assertTrue("a fresh task", (list.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        RecyclerView grid = list.findViewById(R.id.recyclerview);
        assertTrue("the server's videos are listed", TestEnv.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3));
        // Measuring and laying out the grid at phone size creates its view holders; without this,
        // findViewHolderForAdapterPosition finds nothing to click.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity video = TestEnv.next();
        assertEquals(AdolescentVideoDetailActivity.class, video.getClass());
        // The tapped position travels as the pos extra, and the pager below must open on that same
        // page.
        assertEquals(1, video.getIntent().getIntExtra("pos", -1));
        androidx.viewpager.widget.ViewPager pager = video.findViewById(R.id.scrollable_view_pager);
        assertTrue("the detail pages through the listed videos from the tapped one", TestEnv.await(() -> pager.getAdapter().getCount() == 3));
        assertEquals(1, pager.getCurrentItem());

        // The key goes to the list activity, which is still under the detail; back must not finish
        // it but start the password activity.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("back does not leave", list.isFinishing());
        assertEquals(AdolescentModePasswordActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
