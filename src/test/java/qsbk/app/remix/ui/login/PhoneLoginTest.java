/*
 * Drives the phone-number login screen end to end against the in-process local server. It types a
 * number, asks for a code, reads back the code the server recorded for that number, submits it,
 * and checks that the account manager holds the token and user id of the account the server
 * created. The flow relies on the server keeping sent codes in its smsCodes map, keyed by phone
 * number.
 */
package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.TestEnv.await;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** Log in with a phone number and the SMS code the server sent (RegisterActivity, /user/mobile/login). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {
    /**
     * The account lookup at the end matches on this exact string, so it must be the same value
     * typed into the phone field.
     */
    private static final String PHONE = "13900000002";
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        LocalServer server = env.server;
        // The test must start logged out; otherwise the later isLogin wait would pass without the
        // login flow having run.
        assertTrue(!AccountManager.getInstance().isLogin());
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        screen.findViewById(R.id.btn_get_code).performClick();
        // await polls until the condition holds. The code is then read back from the server's map,
        // so the test never has to know how codes are generated.
        assertTrue("the server sent a code", await(() -> server.smsCodes.containsKey(PHONE)));

        ((EditText) screen.findViewById(R.id.et_code)).setText(server.smsCodes.get(PHONE));
        screen.findViewById(R.id.btn_register).performClick();
        assertTrue("the app is logged in", await(() -> AccountManager.getInstance().isLogin()));

        // The server-side account is found by phone rather than by id, because the server assigns
        // the id during login.
        LocalServer.Account account = server.accounts.values().stream()
                .filter(a -> PHONE.equals(a.phone)).findFirst().orElse(null);
        assertNotNull("the server made the account", account);
        assertEquals(account.token, AccountManager.getInstance().getToken());
        assertEquals(account.id, AccountManager.getInstance().getUserId());
    }
}
