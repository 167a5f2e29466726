/*
 * Opens the recommended-follow page for a new user, who unticks one of the two listed users and
 * confirms. The server must then record a follow of only the user left ticked.
 */
package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** After a first login: the recommended follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstLoginTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void recommendedFollowsFollowTheTickedUsers() {
        LocalServer.Account me = env.login("13900000032", "newbie", 0);
        LocalServer.Account a = env.server.addAccount("13900000033", "anchorA", 0);
        LocalServer.Account b = env.server.addAccount("13900000034", "anchorB", 0);
        ARouter.getInstance().build("/user/recommend/follow").navigation();
        RecommendFollowActivity page = TestEnv.next();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // Both other accounts on the server are listed.
        assertTrue("the server's users are listed", await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.iv_choose).performClick(); // untick it
        // The test does not fix the row order, so the name in the unticked row decides who should
        // be followed: if it is anchorB, only anchorA.
        boolean bUnticked = ((android.widget.TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(b.name);
        page.findViewById(R.id.tv_enter).performClick();
        // Waits until the follow reaches the server before comparing the whole set.
        assertTrue(await(() -> !me.follows.isEmpty()));
        assertEquals(java.util.Set.of(bUnticked ? a.id : b.id), me.follows);
        assertTrue(page.isFinishing());
    }
}
