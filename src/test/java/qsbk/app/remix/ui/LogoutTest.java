/*
 * Logs out through the settings screen and checks the result in three places: the app's
 * AccountManager, the local server's request log and token, and the activity started next. The
 * main looper is idled after setup and after the row tap, so that layout and the confirm dialog
 * have run before the test looks at them.
 */
package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.login.LoginActivity;
import server.LocalServer;
import testing.TestEnv;

/** Log out from the settings screen: confirm, the server drops the token, the app forgets the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutTest {
    /**
     * Provides the local server and the login helper.
     */
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void logoutFromSettings() throws Exception {
        // The returned Account is the server's record, so its token field can be checked after
        // logout.
        LocalServer.Account account = env.login("13800000002", "leaver", 0);
        assertTrue(AccountManager.getInstance().isLogin());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        android.view.View logout = setting.findViewById(R.id.tv_logout);
        // Width and height above zero prove the row was laid out and can really be tapped, not
        // just found.
        assertTrue("the logout row shows, to be tapped", logout.isShown() && logout.getWidth() > 0 && logout.getHeight() > 0);
        logout.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("a confirm dialog", confirm);
        confirm.findViewById(R.id.positive).performClick();

        // The wait's result is not checked here; the assert below checks the state.
        await(() -> !AccountManager.getInstance().isLogin());
        assertFalse("logged out in the app", AccountManager.getInstance().isLogin());
        // Exactly one logout request reached the server.
        assertEquals(1, env.server.received("/v1/user/logout").size());
        assertNull("the server dropped the token", account.token);
        // A one-element array lets the lambda store the intent, because getNextStartedActivity
        // consumes each recorded start and the first non-null hit must be kept.
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(setting).getNextStartedActivity()) != null);
        assertNotNull("the login screen opens", next[0]);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
