/*
 * Gives a logged-in account a level-6 noble membership in the local server's gift part and opens
 * the settings. It waits for the account manager's user to report that level, then sets a
 * mystery-man id through the settings dialog. It checks that the id reaches the gift part's
 * mysteryIds map under the account id, and that the settings row then shows it.
 */
package qsbk.app.remix.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.live.starter.AccountManager;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.SettingActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** A noble of level 6 sets the mystery-man id it shows under, from the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MysteryManIdTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void nobleSetsMysteryManIdFromSettings() {
        LocalServer.Account me = env.login("13800000051", "masked", 0);
        GiftApi gifts = env.server.part(GiftApi.class);
        // The map runs from level to expiry, and an expiry far ahead keeps the membership current
        // for the whole test.
        gifts.nobleOf.put(me.id, Map.of(6L, "2099-01-01")); // a paid level-6 membership
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // The level reaches the cached user only after the settings screen loads from the server,
        // so the test waits before opening the dialog.
        assertTrue("the settings load the noble level", TestEnv.await(() -> AccountManager.getInstance().getUser().getNobleLevel() == 6));
        setting.findViewById(R.id.rl_mystery_man_id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row's click must open this dialog type; its content field and positive button are
        // used next.
        assertTrue("the id dialog opens", dialog instanceof MysteryManIdSetDialog);
        ((EditText) dialog.findViewById(R.id.content)).setText("M007");
        dialog.findViewById(R.id.positive).performClick();
        // The id is checked under the account's id in the gift part's map.
        assertTrue("the stand-in stores the id", TestEnv.await(() -> "M007".equals(gifts.mysteryIds.get(me.id))));
        assertTrue("the settings show it", TestEnv.await(() -> "M007".contentEquals(((TextView) setting.findViewById(R.id.tv_mystery_man_id)).getText())));
    }
}
