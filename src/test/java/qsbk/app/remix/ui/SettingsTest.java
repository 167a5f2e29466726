/*
 * Exercises the settings rows against the local server, checking both what the screens show and
 * what the server's AccountApi, LiveApi and ImApi parts hold. Screens that settings or its
 * children start for a result are caught with asked, built with run from the recorded intent, and
 * their outcome is fed back through returnResult, so the calling screen reacts as it would on a
 * device. Switches are driven by tap, a real down-and-up gesture. Switch tests wait after the
 * screen's initial state fetches before tapping. A second SettingActivity built with settings()
 * refetches state, which is how persistence on the server is checked.
 */
package qsbk.app.remix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.LoginDataManager;
import app.live.starter.AccountManager;
import app.page.LoginData;
import net.DomainManager;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.model.User;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.adolescent.AdolescentModeActivity;
import qsbk.app.remix.ui.adolescent.AdolescentModePasswordActivity;
import qsbk.app.remix.ui.login.AccountManageActivity;
import qsbk.app.remix.ui.login.LoginActivity;
import qsbk.app.remix.ui.mobilebind.MobileBindActivity;
import server.AccountApi;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** The settings rows: phone binding, adolescent mode, account switching, noble props and the 1v1 switch; feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * Provides the local server and the login helper that every test here begins with.
     */
    @Rule public TestEnv env = new TestEnv();

    /**
     * Each call builds a new SettingActivity from an explicit intent, so a second call reloads its
     * state rather than reusing the first screen.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    private static ShadowActivity.IntentForResult asked(Activity from) {
        // getNextStartedActivityForResult consumes what it returns, so the holder keeps the first
        // non-null hit across polls.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    /** Runs the screen the intent starts and hands its result back to the caller. */
    private static <T extends Activity> T run(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult asked = asked(from);
        assertNotNull(type.getSimpleName() + " opens", asked);
        // The started component must be the expected class, or the test fails before building it.
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        // Built from the recorded intent, so the new screen gets the same extras the caller sent.
        return Robolectric.buildActivity(type, asked.intent).setup().get();
    }

    private static void returnResult(Activity from, Activity to) {
        // Robolectric matches the pending request by the intent that started `to`, then delivers
        // that screen's result code and data to `from`.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    @Test
    public void bindPhoneWithSmsCode() {
        LocalServer.Account me = env.login("13800000041", "binder", 0);
        SettingActivity settings = settings();
        // The bind row starts MobileBindActivity for a result.
        settings.findViewById(R.id.rl_mobile_bind).performClick();
        MobileBindActivity bind = run(settings, MobileBindActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13700000041");
        bind.findViewById(R.id.tv_verify_code).performClick();
        // The server keeps the sent code keyed by phone number, and the test reads it back to type
        // it in.
        assertTrue("the server sent a code", await(() -> env.server.smsCodes.containsKey("13700000041")));
        ((EditText) bind.findViewById(R.id.et_code)).setText(env.server.smsCodes.get("13700000041"));
        bind.findViewById(R.id.tv_next).performClick();
        assertTrue(await(bind::isFinishing));
        // The bound phone is stored per user id.
        assertEquals("13700000041", env.server.part(AccountApi.class).boundPhones.get(me.id));
        returnResult(settings, bind);
        // Once the result is delivered, the bind row is no longer clickable.
        assertFalse("bound: the row is done", settings.findViewById(R.id.rl_mobile_bind).isClickable());
    }

    private static void enterPassword(AdolescentModePasswordActivity screen, String digits) {
        ((EditText) screen.findViewById(R.id.password)).setText(digits);
        screen.findViewById(R.id.positive).performClick();
    }

    @Test
    public void adolescentModeOnAndOffWithItsPassword() {
        LocalServer.Account me = env.login("13800000042", "parent", 0);
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_adolescent_mode).performClick();
        // The mode screen is read from the plain started-activity list, not from the for-result
        // list.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        AdolescentModeActivity mode = Robolectric.buildActivity(AdolescentModeActivity.class, opened).setup().get();
        mode.findViewById(R.id.positive).performClick();
        AdolescentModePasswordActivity set = run(mode, AdolescentModePasswordActivity.class);
        // First entry; the next call is its confirmation.
        enterPassword(set, "1234");
        enterPassword(set, "1243"); // the confirmation differs: nothing is sent
        assertTrue(env.server.received("/v1/user/youngboys/switch").isEmpty());
        // After the mismatch, entering 1234 again completes the flow and sends the switch.
        enterPassword(set, "1234");
        assertTrue(await(set::isFinishing));
        assertTrue("the mode is on", AccountManager.getInstance().isAdolescentMode());
        assertEquals("1234", env.server.part(AccountApi.class).adolescentPasswords.get(me.id));
        returnResult(mode, set);
        // With the mode on, the same button now reads as the close action.
        assertEquals(mode.getString(R.string.adolescent_mode_close), ((TextView) mode.findViewById(R.id.positive)).getText().toString());

        mode.findViewById(R.id.positive).performClick();
        AdolescentModePasswordActivity close = run(mode, AdolescentModePasswordActivity.class);
        enterPassword(close, "0000");
        // Two switch requests: the one that turned the mode on, and this attempt with the wrong
        // password.
        assertTrue(await(() -> env.server.received("/v1/user/youngboys/switch").size() == 2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a wrong password keeps the screen and the mode
        assertFalse(close.isFinishing());
        assertTrue(AccountManager.getInstance().isAdolescentMode());
        enterPassword(close, "1234");
        assertTrue(await(close::isFinishing));
        assertFalse("the mode is off", AccountManager.getInstance().isAdolescentMode());
    }

    /** A login kept on this device from an earlier session. */
    private static void loggedInBefore(LocalServer.Account account) {
        // Builds a user whose id, originId and origin match what the server sends, with the
        // account's current token.
        User user = new User();
        user.id = user.originId = account.id;
        user.origin = 1;
        user.name = account.name;
        user.headUrl = "http://127.0.0.1/avatar.png";
        // The stored LoginData makes the account appear in the account-switching list.
        LoginDataManager.getInstance().addNewLoginDataIfNotExists(new LoginData(user, account.token, 0));
    }

    /**
     * Lays the list out so its rows exist, then returns the first row whose name matches exactly;
     * null means no row carries the name.
     */
    private static android.view.View row(RecyclerView list, String name) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.name);
            if (view != null && name.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean isLogin(Intent started) {
        // Null-safe, because the caller passes whatever getNextStartedActivity returned, which may
        // be null.
        return started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void switchAccountAndExpiredLoginAsksToLogIn() {
        LocalServer.Account second = env.server.addAccount("13800000044", "second", 0);
        LocalServer.Account third = env.server.addAccount("13800000047", "third", 0);
        loggedInBefore(second);
        loggedInBefore(third);
        // The local login copy was saved above with the real token, so changing the server's token
        // afterwards makes that copy stale; the order matters.
        third.token = "expired";
        // Logging in as "first" makes the other two saved logins candidates to switch to.
        env.login("13800000043", "first", 0);
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_account_manager).performClick();
        AccountManageActivity manage = run(settings, AccountManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.recyclerview);
        row(list, "second").performClick();
        // Switching is checked by both the user id and the token taken from the saved login.
        assertTrue("switched", await(() -> AccountManager.getInstance().getUserId() == second.id));
        assertEquals(second.token, AccountManager.getInstance().getToken());

        row(list, "third").performClick();
        // Choosing the stale login starts DialogToLoginActivity for a result instead of switching.
        DialogToLoginActivity ask = run(manage, DialogToLoginActivity.class);
        assertTrue(await(() -> ask.getSupportFragmentManager().findFragmentByTag("login_dialog") != null));
        // By the time the dialog shows, the stale login's row is gone from the list.
        assertEquals("the expired login is dropped", null, row(list, "third"));
        DialogFragment dialog = (DialogFragment) ask.getSupportFragmentManager().findFragmentByTag("login_dialog");
        dialog.getDialog().findViewById(R.id.positive).performClick();
        boolean[] login = new boolean[1];
        // The login screen is expected to start from the application context, so the application's
        // shadow is polled.
        await(() -> login[0] || (login[0] = isLogin(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())));
        assertTrue("the login screen opens", login[0]);
    }

    private static void tap(android.view.View view) {
        view.layout(0, 0, 200, 80); // the switch animates over its width, which the test screen may not give it
        // A press at (1,1) at time 0 and a release 10 ms later form one tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void nobleAndOneToOneSwitchesAreKeptOnTheServer() {
        LocalServer.Account me = env.login("13800000045", "noble", 0);
        AccountApi api = env.server.part(AccountApi.class);
        SettingActivity settings = settings();
        // Both the noble-props request and the 1v1 request must reach the server before the screen
        // has state to show.
        assertTrue(await(() -> env.server.received("/v1/usernoble/prop").size() > 0 && env.server.received("/v1/onematch/user/trigger").size() > 0));
        long asked = System.currentTimeMillis();
        // The wait's result is not checked; it only holds the test for 1.5 s.
        await(() -> System.currentTimeMillis() - asked > 1500); // the screen applies the server's states first
        tap(settings.findViewById(R.id.iv_rank_invisible));
        // Server settings are a per-user map; the rank switch sets invisible_st to "1".
        assertTrue(await(() -> "1".equals(api.settings.getOrDefault(me.id, java.util.Map.of()).get("invisible_st"))));
        tap(settings.findViewById(R.id.iv_ovo_accept_invite));
        assertTrue(await(() -> api.settings.get(me.id).get("disturb_on") != null));
        // Whatever value the server stored is captured, and the fresh screen is compared against
        // it below.
        String disturb = api.settings.get(me.id).get("disturb_on");

        SettingActivity again = settings();
        qsbk.app.core.widget.SwitchButton rank = again.findViewById(R.id.iv_rank_invisible), ovo = again.findViewById(R.id.iv_ovo_accept_invite);
        // A second trigger request proves the new screen fetched again; the invite switch should
        // be on exactly when disturb_on is "0".
        assertTrue("the switches show the server's state", await(() -> env.server.received("/v1/onematch/user/trigger").size() == 2
                && rank.isOn() && ovo.isOn() == "0".equals(disturb)));
    }

    @Test
    public void messageSwitchesAreKeptOnTheServer() {
        LocalServer.Account me = env.login("13800000046", "chatter", 0);
        SettingActivity settings = settings();
        assertTrue(await(() -> env.server.received("/v1/onematch/user/trigger").size() > 0));
        long asked = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - asked > 1500); // the screen applies the server's states first
        tap(settings.findViewById(R.id.iv_chat_accept_stranger_message));
        // The stranger-message switch is kept by ImApi per user, not in AccountApi settings.
        assertTrue(await(() -> Boolean.TRUE.equals(env.server.part(server.ImApi.class).activeMode.get(me.id))));
        tap(settings.findViewById(R.id.iv_chat_accept_accost));
        // The accost switch sets say_hi_on to "1".
        assertTrue(await(() -> "1".equals(env.server.part(AccountApi.class).settings.getOrDefault(me.id, java.util.Map.of()).get("say_hi_on"))));

        SettingActivity again = settings();
        qsbk.app.core.widget.SwitchButton stranger = again.findViewById(R.id.iv_chat_accept_stranger_message), accost = again.findViewById(R.id.iv_chat_accept_accost);
        assertTrue("the switches show the server's state", await(() -> env.server.received("/v1/onematch/user/trigger").size() == 2
                && stranger.isOn() && accost.isOn()));
    }

    @Test
    public void aCancelledTouchLeavesASwitchAsItWas() {
        env.login("13800000040", "listener", 0);
        // The stored notify-sound value before the gesture; after a cancel, both the view and the
        // store must still match it.
        boolean sound = app.config.AccountStore.INSTANCE.getImNotifyAudio();
        qsbk.app.core.widget.SwitchButton audio = settings().findViewById(R.id.iv_chat_audio);
        audio.layout(0, 0, 200, 80);
        audio.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // CANCEL instead of UP: the press never completes as a tap.
        audio.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Runs a second of posted work, so any toggle that slipped through would have taken effect
        // before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(sound, audio.isOn());
        assertEquals(sound, app.config.AccountStore.INSTANCE.getImNotifyAudio());
    }

    @Test
    public void clearCacheAndAbout() throws Exception {
        env.login("13800000048", "tidy", 0);
        java.io.File junk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // Writes 3 MiB of zeros into the cache directory, so there is something to clear.
        java.nio.file.Files.write(junk.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity settings = settings();
        TextView cache = settings.findViewById(R.id.tv_cache);
        settings.findViewById(R.id.rl_clear_cache).performClick();
        // The label reads "0 M" right after the tap, while the file's deletion is awaited
        // separately.
        assertEquals("0 M", cache.getText().toString());
        assertTrue("the cache is emptied", await(() -> !junk.exists()));
        settings.findViewById(R.id.rl_about).performClick();
        // The about row starts SettingAboutActivity.
        assertEquals(SettingAboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A feedback reaches the server, and the reply's message shows. */
    @Test
    public void feedbackReachesTheServerAndItsReplyShows() {
        LocalServer.Account me = env.login("13800000046", "talker", 0);
        TestEnv.feedback("the list does not scroll");
        AccountApi api = env.server.part(AccountApi.class);
        // The dialog text names the user and numbers the feedback 1, as the first one this server
        // has received.
        assertTrue("the reply's message shows", await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder
                && "Thank you, talker: your feedback (no. 1) has been received.".contentEquals(ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.message).getText())));
        assertEquals("the list does not scroll", api.feedbacks.get(0).get("content"));
        // The server records the sender as a string uid.
        assertEquals(String.valueOf(me.id), api.feedbacks.get(0).get("uid"));
    }

    /** A staff account sends the test-server word as feedback: the app's API is at the address the reply names, and the user is logged out. */
    @Test
    public void testServerWordSwitchesTheApiAndLogsOut() {
        LocalServer.Account me = env.login("13800000049", "staff", 0);
        // Being listed among LiveApi's inspectors is what makes this account staff.
        env.server.part(LiveApi.class).inspectors.add(me.id);
        // Saved so the API domain can be restored after the test.
        String before = DomainManager.getApiDomain();
        AccountApi api = env.server.part(AccountApi.class);
        Activity feedback = TestEnv.feedback(api.testServerWord);
        assertTrue("logged out", await(() -> me.token == null && !AccountManager.getInstance().isLogin() && feedback.isFinishing()));
        // The server's testServer value ends with a slash that the stored domain lacks, so one is
        // appended before comparing.
        assertEquals(api.testServer, DomainManager.getApiDomain() + "/");
        DomainManager.setApiDomain(before); // tests of this class share the process
    }
}
