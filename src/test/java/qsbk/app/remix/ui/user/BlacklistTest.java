/*
 * Blocks a user from a chat's more menu and unblocks them from the settings' blacklist, checking
 * the local server's block list at each step. The chat is opened through ChatSendTest.open. The
 * blacklist screen is built from the intent that the settings row starts, and its list is laid out
 * so the row can be read and its delete control tapped. The IM session is ended after the test.
 */
package qsbk.app.remix.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.message.IMKit;
import qsbk.app.message.chat.ChatDetailActivity;
import qsbk.app.message.chat.ChatSendTest;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.SettingActivity;
import server.ImApi;
import server.LocalServer;
import testing.TestEnv;

/** Blacklist: block a user from the chat's more menu; the settings' blacklist lists them and unblocks them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlacklistTest {
    @Rule
    public TestEnv env = new TestEnv();

    @After
    public void logout() {
        // Runs after each test in this class, failing ones included, so IM state does not carry
        // into later tests.
        IMKit.logout();
    }

    @Test
    public void blockFromChatThenUnblockInTheBlacklist() {
        LocalServer.Account me = env.login("13800000051", "me", 0);
        LocalServer.Account pest = env.server.addAccount("13800000052", "pest", 0);
        ImApi im = env.server.part(ImApi.class);

        ChatDetailActivity chat = ChatSendTest.open(pest.id);
        chat.findViewById(R.id.iv_action).performClick();
        // The menu is shown only after the chat has read whether the user is blocked, so the test
        // waits for the blacklist item itself rather than for any dialog.
        assertTrue("the more menu opens after the block state is read", await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_blacklist).performClick();
        // im.blocked gives the ids that the account has blocked on the server.
        assertTrue("the server keeps the block", await(() -> im.blocked(me.id).contains(pest.id)));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_blacklist).performClick();
        // The row starts an activity instead of opening a dialog, and the next started intent must
        // target the blacklist screen.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(BlacklistActivity.class.getName(), next.getComponent().getClassName());
        BlacklistActivity list = Robolectric.buildActivity(BlacklistActivity.class, next).setup().visible().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        assertTrue("the blocked user is listed", await(() -> rows.getAdapter().getItemCount() == 1));
        // A measure and layout pass is needed so the single row view exists to be read.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("pest", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue("unblocked on the server and gone from the list",
                await(() -> !im.blocked(me.id).contains(pest.id) && rows.getAdapter().getItemCount() == 0));
    }
}
