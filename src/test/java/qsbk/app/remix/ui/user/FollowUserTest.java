/*
 * Opens another account's user page as a logged-in viewer and taps the follow button. It then
 * checks that the viewer's follow list on the local server gains that account, and that the button
 * is then hidden.
 */
package qsbk.app.remix.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;
import android.content.Intent;
import android.view.View;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** Follow a user from their user page (UserPageActivity follow button -> /mremix/service/follow). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowUserTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void followButtonFollowsTheUser() throws Exception {
        LocalServer.Account me = env.login("13800000011", "viewer", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000012", "anchor", 0);

        User target = new User();
        // The page is given a User with only id and originId set, both to the anchor's server id.
        target.id = target.originId = anchor.id;
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target))
                .setup().get();
        // Advances the main looper by 500 ms, so work posted during setup runs before the button's
        // visibility is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View follow = page.findViewById(R.id.action_follow);
        assertEquals("follow button shown", View.VISIBLE, follow.getVisibility());
        follow.performClick();

        // The result of await is not asserted here; the two assertions that follow report which
        // part failed.
        await(() -> me.follows.contains(anchor.id) && follow.getVisibility() != View.VISIBLE);
        assertTrue("the server's follow list holds the user", me.follows.contains(anchor.id));
        // The button must be GONE, not merely INVISIBLE.
        assertEquals("the follow button goes away", View.GONE, follow.getVisibility());
    }
}
