/*
 * Checks that the call entries follow the 1v1 switch the review check stores: the chat's call
 * button and the settings row show when it is on, and the row is hidden when it is off.
 * reviewChecked runs the check from a freshly built main screen and waits until the stored flags
 * match the server's review value, so a test can flip the server and check again. The IM login is
 * undone after each test.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.AccountStore;
import app.config.ReviewChecker;
import qsbk.app.message.IMKit;
import qsbk.app.message.chat.ChatSendTest;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.SettingActivity;
import qsbk.app.remix.ui.user.UserPageActivity;
import qsbk.app.core.model.User;
import server.LocalServer;
import server.OvoApi;
import testing.TestEnv;

/** The 1v1 switch the review check hands out (show1v1): the chat's call button, and the 1v1 rows of the settings. */
public class OvoChatCallTest extends OvoTestBase {
    @After
    public void logout() {
        IMKit.logout();
    }

    /** The review check as the splash runs it; answers whether the app now holds the 1v1 switch on. */
    private boolean reviewChecked() {
        int asked = env.server.received("/v1/review/mask/info").size(); // before the checks: their requests may arrive at once
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewChecker.checkReviewStateIfNeed(main, null, true);
        // Waits for a new review request and for both flags to follow it. With review 1 the app is
        // in review and the switch is off; with any other value it is out of review and the switch
        // is on.
        assertTrue(TestEnv.await(() -> env.server.received("/v1/review/mask/info").size() > asked
                && ReviewChecker.sInReview == (env.server.review == 1) && AccountStore.INSTANCE.getOvoOn() == (env.server.review != 1)));
        return AccountStore.INSTANCE.getOvoOn();
    }

    /**
     * Builds a fresh settings screen on each call so its rows read the switch as it stands now.
     */
    private SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    @Test
    public void userCallsAnAnchorFromTheChat() {
        LocalServer.Account me = env.login("13800000121", "caller", 25);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertTrue("out of review the 1v1 switch is on", reviewChecked());
        IMKit.login();
        // The IM server must know this client under the caller's id before the chat opens.
        assertTrue(TestEnv.await(() -> env.server.im().clients.containsValue(String.valueOf(me.id))));
        Activity chat = ChatSendTest.open(anna.uid);
        View call = chat.findViewById(R.id.chat_take_call);
        assertTrue("the chat offers the call", TestEnv.await(() -> call.getVisibility() == View.VISIBLE));
        call.performClick();
        assertTrue("the call type dialog shows the price", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoTypeDialog));
        Dialog type = ShadowDialog.getLatestDialog();
        assertEquals("视频通话（10钻石/分钟）", ((TextView) type.findViewById(R.id.ovo_type_dialog_tv_video)).getText().toString());
        type.findViewById(R.id.ovo_type_dialog_ll_video).performClick();
        // The started call screen is not used; the checks go to the server's call record.
        next(chat);
        assertTrue("the call rings at the anchor", TestEnv.await(() -> ovo().calls.containsKey(anna.roomId)));
        // The ringing call belongs to the logged-in caller, not to the anchor.
        assertEquals(me.id, ovo().calls.get(anna.roomId).userId);
    }

    @Test
    public void the1v1EntriesFollowTheServersSwitch() {
        env.server.review = 1;
        env.login("13800000122", "caller", 25);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        assertFalse("in review the 1v1 switch is off", reviewChecked());
        // With the switch off, the settings hide the accept-invite row.
        assertEquals(View.GONE, settings().findViewById(R.id.rl_ovo_accept_invite).getVisibility());

        env.server.review = 0;
        assertTrue("the server ends the review: the switch turns on", reviewChecked());
        assertEquals(View.VISIBLE, settings().findViewById(R.id.rl_ovo_accept_invite).getVisibility());
        // Builds the anchor as a user with all three ids set to her uid, and passes it to the user
        // page as its user extra.
        User target = new User();
        target.id = target.originId = target.platformId = anna.uid;
        target.origin = 1;
        UserPageActivity page = Robolectric.buildActivity(UserPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("user", target)).setup().get();
        assertTrue("the anchor's page offers a video call", TestEnv.await(() -> page.findViewById(R.id.video_container).getVisibility() == View.VISIBLE));
    }
}
