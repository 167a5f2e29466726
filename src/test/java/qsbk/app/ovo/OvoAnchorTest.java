/*
 * A single long Robolectric scenario for an anchor on the 1v1 video service, run against the local
 * server's OvoApi through OvoTestBase's helpers. Its steps depend on one another in order: the
 * MainActivity entry refused until verification is set, the anchor screen loading its config, a
 * price change, the show video deleted, a cover picked and uploaded on start, the room opening, a
 * ring from bob, the answer, and two attempts to leave that must each ask for confirmation. The
 * server-side anchor record and bob's account are read directly to check price, billing and charm,
 * and asksToEnd recognises the end-call confirmation.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** A 1v1 anchor: online behind the real-name check, at the price she picked, her show video deleted, with a cover from her phone, answering a call the server rings through. */
public class OvoAnchorTest extends OvoTestBase {
    @Test
    public void anchorGoesOnlineBehindRealNameAndAnswersACall() throws Exception {
        LocalServer.Account me = env.login("13800000104", "anna", 0);
        OvoApi.Anchor anna = ovo().addAnchor(me, 10);
        anna.showVideo = "http://127.0.0.1/show.mp4"; // passed review
        // bob gets 50 coins here; one charge at her new price of 20 leaves the 30 asserted after
        // the call connects.
        LocalServer.Account bob = env.server.addAccount("13800000105", "bob", 50);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        User user = AccountManager.getInstance().getUser();
        // The stored user is set to gender f and written back before the entry is tried.
        user.gender = "f";
        AccountManager.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender(); // the 1v1 entry of the live list
        assertTrue("an anchor without real name is asked for it", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        // With this verification written back, the second entry opens the anchor screen instead of
        // the prompt.
        user.setVerifyCode(2, 0); // verified, as the server's auth info says of her
        AccountManager.getInstance().setUser(user);
        // Waits until OvoHelper reports the privilege, which the second entry needs.
        assertTrue("the main screen loaded her anchor status", TestEnv.await(OvoHelper::hasPrivilege));
        main.startOvoDistinguishGender();
        OvoAnchorActivity anchor = (OvoAnchorActivity) next(main);
        assertTrue("her 1v1 config loads", TestEnv.await(() -> env.server.received("/v1/onematch/anchor/prepare4date").size() > 0));
        // Twenty rounds of advancing the main looper 100 ms and sleeping 20 ms let the prepare
        // reply reach the screen before its settings are touched.
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); } // its reply is applied
        anchor.findViewById(R.id.btn_setting).performClick(); // her settings: the price picker
        anchor.findViewById(R.id.tv_call_price).performClick();
        // The picker dialog is read by child position: the second child's first view is the
        // NumberPicker set to index 1, and the first child's third view is the button clicked to
        // confirm, so any change to that layout's order breaks these casts.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1); // 20 a minute
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The new price shows once the server's anchor record holds 20.
        assertTrue("her new price is kept", TestEnv.await(() -> anna.price == 20));
        // The open dialog is remembered so the delete confirmation can be told apart from it.
        Dialog shown = ShadowDialog.getLatestDialog();
        anchor.findViewById(R.id.live_ovo_setting_btn_video_delete).performClick(); // her show video, deleted
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Confirming empties showVideo on the server's anchor record.
        assertTrue("gone from her list entry", TestEnv.await(() -> anna.showVideo.isEmpty()));
        anchor.findViewById(R.id.ll_cover).performClick(); // a cover from the phone's album, cropped
        // pickAndCrop returns the file handed to the anchor screen; its bytes are compared with
        // the upload below.
        java.io.File picked = TestEnv.pickAndCrop(anchor, "cover.png");
        anchor.findViewById(R.id.btn_start).performClick();
        // Start uploads the cover before the room opens, so a non-empty cover is awaited first.
        assertTrue("the cover goes up first", TestEnv.await(() -> !anna.cover.isEmpty()));
        // The upload key is the cover URL after /upload/, whose 8 characters are skipped, so a
        // cover ending in /upload/k1 gives k1.
        assertTrue("as picked", java.util.Arrays.equals(java.nio.file.Files.readAllBytes(picked.toPath()),
                env.server.upload.files.get(anna.cover.substring(anna.cover.indexOf("/upload/") + 8))));
        // The room counts as open once the anchor has a room id and the room server's count for it
        // is 1.
        assertTrue("her 1v1 room opens", TestEnv.await(() -> anna.roomId > 0 && env.server.room().count(anna.roomId) == 1));
        // The server rings the anchor's room as a call from bob.
        ovo().ring(anna.roomId, bob.id);
        assertTrue("the call rings", TestEnv.await(() -> anchor.mWebSocketPresenter.isRing()));
        android.os.Vibrator vibrator = (android.os.Vibrator) anchor.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // The anchor, as the called side, must vibrate with exactly this four-value pattern.
        assertTrue("and vibrates for her, the called side", java.util.Arrays.equals(new long[]{20, 180, 80, 120}, shadowOf(vibrator).getPattern()));
        anchor.findViewById(R.id.btn_accept).performClick();
        assertTrue("the call connects", TestEnv.await(() -> anchor.mWebSocketPresenter.isOnCall()));
        // 50 minus her new price of 20 leaves bob with 30, and her charm rises by the same 20.
        assertEquals("billed at her new price", 30, bob.coins);
        assertEquals(20, anna.charm);
        // Remembered so asksToEnd can require a new dialog rather than one already showing.
        Dialog before = ShadowDialog.getLatestDialog();
        anchor.findViewById(R.id.btn_hand_off).performClick(); // once
        assertTrue("Hand off asks to end the call", TestEnv.await(() -> asksToEnd(before)));
        // The negative choice keeps the call, so the back key is then tried while still on the
        // call.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        Dialog kept = ShadowDialog.getLatestDialog();
        // A full down and up pair is dispatched, as a real key press sends both.
        anchor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // the back key, once
        anchor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("so does the back key", TestEnv.await(() -> asksToEnd(kept)));
        // Neither attempt ended the call: the first was refused and the second's dialog is still
        // open.
        assertTrue(anchor.mWebSocketPresenter.isOnCall());
    }

    /** A dialog other than before shows, asking to end the video call. */
    private static boolean asksToEnd(Dialog before) {
        // Takes the latest dialog and requires it to differ from before, be a showing
        // DialogBuilder and have the end-call tip as its message text.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != before && d instanceof DialogBuilder && d.isShowing()
                && RuntimeEnvironment.getApplication().getString(R.string.live_ovo_close_tips).contentEquals(((TextView) d.findViewById(R.id.message)).getText());
    }
}
