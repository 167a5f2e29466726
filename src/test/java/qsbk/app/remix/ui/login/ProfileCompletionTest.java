/*
 * Covers profile completion after sign-in, with every request served by the test environment's
 * local server. The first test signs in through the QQ button from the login screen and refuses a
 * blank name. It then uploads an avatar, sets name, gender and birthday, and checks both the
 * server account and the cached user. Finally it logs out from settings and signs in again,
 * expecting the same id and token and no further screen. The second test opens the profile screen
 * with a stored birthday in its extras, changes only the name, and checks that the server keeps
 * the birthday.
 */
package qsbk.app.remix.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AccountStore;
import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.SettingActivity;
import server.LocalServer;
import testing.TestEnv;

/** A first QQ sign-in from the start completes the profile (avatar, name, gender, birthday) on the way to the main screen; the next signs in as the same account, straight back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileCompletionTest {
    @Rule public TestEnv env = new TestEnv();

    /**
     * Builds and fully sets up an activity from the intent TestEnv.started gives for the type, so
     * a screen the app has just launched can be driven directly.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, TestEnv.started(type)).setup().get();
    }

    @Test
    public void firstQqSignInCompletesTheProfileThenSignsInStraight() throws Exception {
        // This is set before the launcher runs, so the start flow already sees the policy as
        // accepted.
        AccountStore.INSTANCE.setUserPrivacyPolicy(true); // accepted on an earlier start, logged out since
        TestEnv.launcher();
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.container_user_protocol).performClick();
        login.findViewById(R.id.btn_qq).performClick();
        // The account was created by the QQ click, so its server record is looked up by the id the
        // account manager now holds.
        FullUserInfoActivity info = open(FullUserInfoActivity.class); // a new account completes its profile
        LocalServer.Account me = env.server.accounts.get(AccountManager.getInstance().getUserId());
        EditText name = info.findViewById(R.id.fui_aty_et_name);
        // The name field arrives prefilled with the server account's current name.
        assertEquals(me.name, name.getText().toString());
        // A single space counts as blank, so submit shows the nickname toast checked below.
        name.setText(" ");
        info.findViewById(R.id.fui_aty_tv_submit).performClick();
        assertEquals("a blank name is refused", "请输入昵称！", ShadowToast.getTextOfLatestToast());

        // Permission is granted ahead of the avatar click so that the pick-and-crop step that
        // follows can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.fui_aty_sdv_avatar).performClick();
        TestEnv.pickAndCrop(info, "face.png");
        // getOrDefault with an empty default keeps this condition false until the upload sets
        // headurl on the server profile.
        assertTrue("the avatar goes up to the server", await(() -> !me.profile.getOrDefault("headurl", "").isEmpty()));

        name.setText("QQ Newbie");
        info.findViewById(R.id.fui_aty_tv_female).performClick();
        info.findViewById(R.id.fui_aty_tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 here is stored on the server as
        // month 05.
        date.updateDate(1995, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the dialog's button before submit reads the chosen
        // date.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        info.findViewById(R.id.fui_aty_tv_submit).performClick();
        assertTrue(await(() -> "QQ Newbie".equals(me.name)));
        assertEquals("f", me.profile.get("gender"));
        assertEquals("1995-05-01", me.profile.get("birthday"));
        // Opening the main screen lets the test check that the cached user carries the new name
        // and the uploaded avatar URL.
        open(MainActivity.class);
        assertEquals("QQ Newbie", AccountManager.getInstance().getUser().name);
        assertEquals(me.profile.get("headurl"), AccountManager.getInstance().getUser().headUrl);

        ARouter.getInstance().build("/me/setting").navigation(); // sign out, and in again with QQ
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        // The logout confirmation may appear only after a delay, so the test waits for its
        // positive button before tapping it.
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        LoginActivity again = open(LoginActivity.class);
        assertFalse(AccountManager.getInstance().isLogin());
        again.findViewById(R.id.btn_qq).performClick();
        // A returning account finishes the login screen with its own id, rather than leading to
        // the profile screen again.
        assertTrue("the same account", await(() -> again.isFinishing() && AccountManager.getInstance().getUserId() == me.id));
        assertEquals(me.token, AccountManager.getInstance().getToken());
        // No further activity start is queued, so profile completion is not offered a second time.
        assertNull("no profile to complete: back to the screens under the login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A stored birthday stays when only the name is changed: no date was picked. */
    @Test
    public void nameOnlyEditKeepsTheStoredBirthday() {
        // env.login creates the account and signs it in; a birthday is then stored on its server
        // record.
        LocalServer.Account me = env.login("13800000071", "dated", 0);
        me.profile.put("birthday", "1990-05-01");
        // The extras give the birthday in date-time form, while the server keeps only the date
        // part.
        FullUserInfoActivity info = Robolectric.buildActivity(FullUserInfoActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(), FullUserInfoActivity.class)
                .putExtra("name", "dated").putExtra("gender", "f").putExtra("birthday", "1990-05-01 00:00:00")).setup().get();
        ((EditText) info.findViewById(R.id.fui_aty_et_name)).setText("renamed");
        info.findViewById(R.id.fui_aty_tv_submit).performClick();
        assertTrue(await(() -> "renamed".equals(me.name)));
        // No date was picked, so the name-only submit leaves the stored birthday exactly as it
        // was.
        assertEquals("1990-05-01", me.profile.get("birthday"));
    }
}
