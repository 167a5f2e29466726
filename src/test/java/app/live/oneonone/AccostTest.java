/*
 * Checks the accost flow from a user page through to payment: the test seeds an anchor with a
 * per-message price, runs the review check so the 1v1 flag turns on, then opens that anchor's page
 * and taps the accost entry. The flag is awaited before the page is built, so the page is created
 * with 1v1 already on. Success is judged on the server record, the toast, the payer's coins and
 * the entry hiding.
 */
package app.live.oneonone;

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
import org.robolectric.shadows.ShadowToast;

import app.config.AccountStore;
import app.config.ReviewChecker;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.user.UserPageActivity;
import server.ImApi;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** Accost (say hi) from a 1v1 anchor's user page, once the review check has turned 1v1 on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccostTest {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void sayHiFromTheUserPagePaysAndHidesTheEntry() {
        // Starts with 30 coins so the 20-coin message price set below can be paid: 30 − 20 = 10 is
        // the balance asserted at the end.
        LocalServer.Account me = env.login("13800000141", "shy", 30);
        LocalServer.Account anna = env.server.addAccount("13800000142", "anna", 0);
        env.server.part(OvoApi.class).addAnchor(anna, 10);
        ImApi im = env.server.part(ImApi.class);
        im.messagePrice.put(anna.id, 20L);
        // MainActivity is set up first because the review check is handed it as its context.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewChecker.checkReviewStateIfNeed(main, null, true); // as the splash does: 1v1 (and accost) is on once the server says so
        assertTrue(await(() -> AccountStore.INSTANCE.getOvoOn()));

        User target = new User();
        // All three ids point at the same seeded account, with origin 1, so the page loads that
        // anchor.
        target.id = target.originId = target.platformId = anna.id;
        target.origin = 1;
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target)).setup().get();
        assertTrue("the anchor's page offers to say hi", await(() -> page.findViewById(R.id.accost_container).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.accost_shadow).performClick();

        // The server keeps the accost as a pair of payer and target ids.
        assertTrue("the server takes the accost", await(() -> im.accosted(me.id, anna.id)));
        // Only the toast's ending is checked, and String.valueOf turns a missing toast into "null"
        // rather than throwing.
        assertTrue(await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("成功")));
        assertEquals("paid as a message to her", 10, me.coins);
        assertTrue("said once: the entry hides", await(() -> page.findViewById(R.id.accost_container).getVisibility() != View.VISIBLE));
    }
}
