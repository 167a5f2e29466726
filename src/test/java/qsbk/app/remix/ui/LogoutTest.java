package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppServices;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.login.LoginActivity;
import server.LocalServer;

/** Log out from the settings screen: confirm, the server drops the token, the app forgets the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoutTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        System.setProperty("app.local.server", server.url());
        AppServices.resetFastDoubleClick(); // a new process: no tap seen yet
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logoutFromSettings() throws Exception {
        LocalServer.Account account = server.addAccount("13800000002", "leaver", 0);
        User user = new User();
        user.id = account.id;
        user.originId = account.id;
        user.name = account.name;
        AccountManager.getInstance().setUser(user);
        AccountManager.getInstance().setToken(account.token);
        assertTrue(AccountManager.getInstance().isLogin());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        setting.findViewById(R.id.tv_logout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("a confirm dialog", confirm);
        confirm.findViewById(R.id.positive).performClick();

        for (int i = 0; i < 200 && AccountManager.getInstance().isLogin(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse("logged out in the app", AccountManager.getInstance().isLogin());
        assertEquals(1, server.received("/v1/user/logout").size());
        assertNull("the server dropped the token", account.token);
        Intent next = null;
        for (int i = 0; i < 50 && (next = shadowOf(setting).getNextStartedActivity()) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the login screen opens", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
