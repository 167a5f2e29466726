package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import server.LocalServer;

/** Log in with a phone number and the SMS code the server sent (RegisterActivity, /user/mobile/login). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {
    private static final String PHONE = "13900000002";
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        System.setProperty("app.local.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        assertTrue(!AccountManager.getInstance().isLogin());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        screen.findViewById(R.id.btn_get_code).performClick();
        assertTrue("the server sent a code", await(() -> server.smsCodes.containsKey(PHONE)));

        ((EditText) screen.findViewById(R.id.et_code)).setText(server.smsCodes.get(PHONE));
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue("the app is logged in", await(() -> AccountManager.getInstance().isLogin()));

        LocalServer.Account account = server.accounts.values().stream()
                .filter(a -> PHONE.equals(a.phone)).findFirst().orElse(null);
        assertNotNull("the server made the account", account);
        assertEquals(account.token, AccountManager.getInstance().getToken());
        assertEquals(account.id, AccountManager.getInstance().getUserId());
    }
}
