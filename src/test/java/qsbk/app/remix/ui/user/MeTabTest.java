/*
 * Drives the main screen against the local server to check that the Me tab shows the signed-in
 * account's nick id, name, fan count and today's gift income. Each test first seeds the server
 * with an account, a second account that follows it, and a room with a received total. It then
 * reaches the Me tab, either by clicking a tab-bar child or through a launch config naming "me".
 * Both tests end in assertShowsAccount, which waits for the server's values to reach the text
 * views. The first test also dismisses the adolescent-mode reminder and checks that it is recorded
 * and that the adolescent-mode screen is started.
 */
package qsbk.app.remix.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import server.LocalServer;
import testing.TestEnv;

/** The Me tab shows the account as the server keeps it: nick id, fans and today's gift income. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {
    /**
     * JUnit builds a new TestEnv for each test method, so each test gets its own server and login
     * state.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void meTabShowsTheServersAccount() {
        // The returned server record supplies the id that the later seeds and assertions use.
        LocalServer.Account me = env.login("13800000051", "myself", 0);
        // This second account's follows list holds me.id, which is what makes the fans view read
        // "1".
        env.server.addAccount("13800000052", "fan", 0).follows.add(me.id);
        // The received total of 50 on my room is what the income view must show as "50.0".
        env.server.openRoom(me.id, "my room").received = 50;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(4).performClick();
        // The fragment's views exist only after the tab's content is inflated, so the test polls
        // for the fans view before reading any of them.
        assertTrue(await(() -> main.findViewById(R.id.personal_page_frag_tv_fans_count) != null));
        assertShowsAccount(main, me);

        // getLatestDialog returns the dialog most recently shown, here the reminder raised while
        // the Me tab opens.
        android.app.Dialog remind = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the adolescent-mode reminder", remind instanceof qsbk.app.remix.ui.adolescent.AdolescentModeRemindDialog);
        remind.findViewById(R.id.negative).performClick();
        // After the negative button the account store's reminder flag reads true.
        assertTrue("shown once", app.config.AccountStore.INSTANCE.getAdolescentModeRemind());
        String mode = qsbk.app.remix.ui.adolescent.AdolescentModeActivity.class.getName();
        android.content.Intent next;
        // Drains the started-activity queue, skipping other intents, until it finds the
        // adolescent-mode activity or the queue runs out and returns null.
        do next = org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        while (next != null && !mode.equals(next.getComponent().getClassName()));
        assertTrue("the adolescent-mode screen opens", next != null);
    }

    /** The launch config names the Me tab: the main screen starts on it, and it shows the account at once. */
    @Test
    public void meTabStartedByTheLaunchConfigShowsTheAccount() throws Exception {
        LocalServer.Account me = env.login("13800000051", "myself", 0);
        env.server.addAccount("13800000052", "fan", 0).follows.add(me.id);
        env.server.openRoom(me.id, "my room").received = 50;
        env.server.part(server.ShellApi.class).tabIndex = "me";
        MainActivity main = qsbk.app.remix.AppStartTest.launch(env.server);
        // With the config value "me", the pager starts on the Me tab's index without any tab
        // click.
        assertEquals(qsbk.app.remix.ui.MainTab.ME.index(), main.getCurrentItem());
        assertShowsAccount(main, me);
    }

    /**
     * Shared by both tests; the name "myself" is fixed here, so both must log in with that name.
     */
    private static void assertShowsAccount(MainActivity main, LocalServer.Account me) {
        TextView nick = main.findViewById(R.id.personal_page_frag_tv_login_now);
        TextView fans = main.findViewById(R.id.personal_page_frag_tv_fans_count);
        TextView income = main.findViewById(R.id.personal_page_frag_tv_gift_card_count);
        // Fans and income come from the server asynchronously; both must match in the same poll,
        // otherwise await returns false and the assertion fails.
        assertTrue(await(() -> "1".contentEquals(fans.getText()) && "50.0".contentEquals(income.getText())));
        assertEquals(main.getString(R.string.user_nick_id, String.valueOf(me.id)), nick.getText().toString());
        assertEquals("myself", ((TextView) main.findViewById(R.id.personal_page_frag_tv_username)).getText().toString());
    }
}
