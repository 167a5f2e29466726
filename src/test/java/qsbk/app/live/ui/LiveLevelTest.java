/*
 * Gives the logged-in user 250 spent coins and their own room 120 received coins on the server,
 * routes /live/level, and searches the level page's view tree for the level and progress texts
 * expected for the user and the anchor.
 */
package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;
import testing.TestEnv;

/** /live/level shows the user's and the anchor's level and progress from the server's experience. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveLevelTest {
    @Rule public TestEnv env = new TestEnv();

    /**
     * Walks the view tree depth first and returns true at the first TextView whose text equals the
     * string exactly; a group with no children, or any other view, gives false.
     */
    public static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void levelsFromTheServer() {
        LocalServer.Account me = env.login("13800000041", "climber", 0);
        me.spent = 250; // coins given as gifts
        env.server.openRoom(me.id, "my show").received = 120; // coins my room received
        Intent intent = LiveRouteTest.route("/live/level");
        // The route must resolve to the level activity before that activity is built from the
        // intent.
        assertEquals(LiveUserLevelActivity.class.getName(), intent.getComponent().getClassName());
        View root = Robolectric.buildActivity(LiveUserLevelActivity.class, intent).setup().get().getWindow().getDecorView();
        // The test expects 250 spent coins to read as 250/300 at LV.3.
        assertTrue("user: level 3, 250 of 300", TestEnv.await(() -> shows(root, "250/300") && shows(root, "LV.3")));
        // The room's 120 received coins are expected to read as 120/200 at LV.2.
        assertTrue("anchor: level 2, 120 of 200", TestEnv.await(() -> shows(root, "120/200") && shows(root, "LV.2")));
    }
}
