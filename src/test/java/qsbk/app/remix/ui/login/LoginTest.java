/*
 * Covers the login paths reached from a cold start, against the local server. startLogin accepts
 * the privacy policy, launches the splash, and builds the LoginActivity it starts; next() polls an
 * activity for its started intents. Activities are built one by one, so each test passes results
 * by hand with receiveResult, in the order the app expects. The third-party tests check the
 * messages shown when those SDKs cannot run, and that no sign-in request reaches the server.
 */
package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.config.AccountStore;
import app.config.Md5Utils;
import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.mobilebind.MobileBindActivity;
import server.AccountApi;
import server.LocalServer;
import testing.TestEnv;

/** The login chooser reached from the start, password login, and the third-party logins whose SDKs are unavailable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @Rule public TestEnv env = new TestEnv();

    static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // Once next[0] is set the check short-circuits, so later tries do not pop another intent;
        // the result is null if nothing is started before the wait ends.
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static LoginActivity startLogin() {
        AccountStore.INSTANCE.setUserPrivacyPolicy(true); // a returning user accepted it before
        Activity splash = TestEnv.launcher();
        Intent login = next(splash);
        assertNotNull("the start leads on", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is built from the splash's own intent, so it gets the same extras.
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    @Test
    public void returningLoggedOutUserReachesLoginWithProtocolLinks() {
        LoginActivity login = startLogin();
        TextView label = login.findViewById(R.id.tv_user_protocol);
        Spanned text = (Spanned) label.getText();
        // The protocol label must carry exactly two links, the user protocol first and the privacy
        // policy second, each matched by its spanned text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals(login.getString(R.string.login_user_protocol),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals(login.getString(R.string.login_privacy_policy),
                text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/feed/publish").navigation(); // a route that needs a login
        Intent gate = next(login);
        assertNotNull("the login gate opens the login screen", gate);
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
    }

    @Test
    public void thirdPartyLoginsEndAsUnavailable() {
        LoginActivity login = startLogin();
        login.findViewById(R.id.btn_wechat).performClick();
        // Until the protocol box is ticked, a login button only shows this toast.
        assertEquals("the protocol must be ticked first", login.getString(R.string.login_protocol_toast), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.container_user_protocol).performClick();

        login.findViewById(R.id.btn_wechat).performClick();
        assertEquals(login.getString(R.string.login_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // Cleared so the wait below sees only the toast from the next tap.
        ShadowToast.reset();
        login.findViewById(R.id.btn_sina).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.login_platform_unavailable), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_huawei).performClick();
        Intent huawei = next(login);
        assertNotNull("the Huawei sign-in opens", huawei);
        // A cancelled Huawei result must leave the user logged out and send nothing to the server.
        shadowOf(login).receiveResult(huawei, Activity.RESULT_CANCELED, null);
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue("no sign-in request was sent", env.server.received("/v1/user/huawei/signin").isEmpty());
    }

    @Test
    public void phoneAndPasswordLogIn() {
        LocalServer.Account account = env.server.addAccount("13900000003", "pwduser", 0);
        // The server keeps the MD5 of secret12, so typing secret12 below must match it.
        account.password = Md5Utils.encryptMD5("secret12");
        LoginActivity login = startLogin();
        login.findViewById(R.id.container_user_protocol).performClick();
        login.findViewById(R.id.btn_phone).performClick();
        Intent code = next(login); // no one-key login: the SMS code screen after 2 s
        assertEquals(RegisterActivity.class.getName(), code.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, code).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText("13900000003");
        register.findViewById(R.id.tv_pwd_login).performClick();
        Intent pwd = next(register);
        // The code screen stays open to receive the password screen's result.
        assertFalse("the code screen waits for the password login's result", register.isFinishing());
        MobileLoginActivity mobile = Robolectric.buildActivity(MobileLoginActivity.class, pwd).setup().get();
        ((EditText) mobile.findViewById(R.id.et_pwd)).setText("secret12");
        mobile.findViewById(R.id.btn_login).performClick();
        assertTrue("logged in", await(() -> AccountManager.getInstance().isLogin()));
        assertTrue(await(mobile::isFinishing));
        // The password screen's result code is handed to the code screen by hand, and the code
        // screen must then pass RESULT_OK on.
        shadowOf(register).receiveResult(pwd, shadowOf(mobile).getResultCode(), null);
        assertEquals("the success reaches the login screen", Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(account.token, AccountManager.getInstance().getToken());
        assertEquals(account.id, AccountManager.getInstance().getUserId());
    }

    /** A QQ sign-in from the start whose account the server marks for the phone check: the start goes on to the main screen, the check takes the SMS code (a wrong one refused), and the login stands. */
    @Test
    public void qqSignInAskingForThePhoneCheck() {
        // The account has no phone number; it is reached only through its QQ id.
        LocalServer.Account me = env.server.addAccount(null, "qquser", 0);
        AccountApi accounts = env.server.part(AccountApi.class);
        accounts.qqAccounts.put("QQ0001", me.id);
        accounts.phoneCheck.add(me.id);
        RuntimeEnvironment.getApplication().getSharedPreferences("tencent_open_sdk", 0).edit().putString("openid", "QQ0001").commit(); // QQ's id of this user
        AccountStore.INSTANCE.setUserPrivacyPolicy(true);
        Activity splash = TestEnv.launcher();
        Intent start = next(splash);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        login.findViewById(R.id.container_user_protocol).performClick();
        login.findViewById(R.id.btn_qq).performClick();
        // TestEnv.started finds the phone check that the QQ login started.
        MobileBindActivity check = Robolectric.buildActivity(MobileBindActivity.class, TestEnv.started(MobileBindActivity.class)).setup().get();
        assertTrue(login.isFinishing());
        shadowOf(splash).receiveResult(start, shadowOf(login).getResultCode(), null); // the login's result, as the start waits for it
        assertNotNull("the main screen", TestEnv.started(MainActivity.class));

        ((EditText) check.findViewById(R.id.et_phone)).setText("13900000009");
        check.findViewById(R.id.tv_verify_code).performClick();
        assertTrue("the server sent a code", await(() -> env.server.smsCodes.containsKey("13900000009")));
        String sent = env.server.smsCodes.get("13900000009");
        EditText code = check.findViewById(R.id.et_code);
        // Picks a code that is sure to differ from the one sent.
        code.setText(sent.equals("000000") ? "000001" : "000000");
        check.findViewById(R.id.tv_next).performClick();
        assertTrue("a wrong code is refused", await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(check.isFinishing());
        code.setText(sent);
        check.findViewById(R.id.tv_next).performClick();
        // Passing the check removes the account from the server's phoneCheck set.
        assertTrue("the check passes", await(() -> check.isFinishing() && accounts.phoneCheck.isEmpty()));
        // The login stays with the same user id, and the stored phone-bind flag is still false.
        assertTrue("and the login stands", !AccountStore.INSTANCE.getPhoneBind() && AccountManager.getInstance().getUserId() == me.id);
    }
}
