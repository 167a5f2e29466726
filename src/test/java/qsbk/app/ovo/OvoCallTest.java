/*
 * Follows one paid video call from the first list entry through the call-type dialog, ringing,
 * connection, the hang-up confirmation, and the grade dialog with its report, checking what the
 * local server recorded at each step. Camera and microphone are granted up front so the call
 * screen can open. The balance arithmetic ties the steps together: 25 coins at 10 a minute leave
 * 15 after connecting, and the ended call records 10 paid.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

/** A user calls an anchor from the show-video list: the price, ringing, connected, billed from the balance, the end, grade and report. */
public class OvoCallTest extends OvoTestBase {
    @Test
    public void userCallsAnAnchorAndPaysFromTheBalance() {
        LocalServer.Account me = env.login("13800000102", "caller", 25);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
        // Waits for the first row to be bound before clicking it; the wait's result is not
        // asserted, so a missing row fails at the click below.
        TestEnv.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_ll_video).performClick();
        assertTrue("the call type dialog shows the price", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoTypeDialog));
        Dialog type = ShadowDialog.getLatestDialog();
        assertEquals("视频通话（10钻石/分钟）", ((TextView) type.findViewById(R.id.ovo_type_dialog_tv_video)).getText().toString());
        type.findViewById(R.id.ovo_type_dialog_ll_video).performClick();
        OvoUserActivity call = (OvoUserActivity) next(list);
        assertTrue("the call rings at the anchor", TestEnv.await(() -> ovo().calls.containsKey(anna.roomId)));
        ovo().accept(anna.roomId);
        assertTrue("the call connects", TestEnv.await(() -> call.mWebSocketPresenter.isOnCall()));
        assertEquals("the first minute is paid", 15, env.server.accounts.get(me.id).coins);
        View screen = ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0);
        // An alpha of 1 checks that the screen is fully drawn, not just attached and visible.
        assertTrue("the call screen is shown and drawn", screen.isShown() && screen.getAlpha() == 1f);
        call.findViewById(R.id.btn_hand_off).performClick();
        assertTrue("hanging up asks first", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        // Confirms the hang-up in the asking dialog; without this click the call keeps going.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the call ends", TestEnv.await(() -> ovo().ended.size() == 1));
        assertEquals(10L, ovo().ended.get(0).get("paid"));
        // The anchor's charm grows by the 10 paid for the single minute.
        assertEquals(10L, anna.charm);
        assertTrue("the grade shows what the call cost", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoGradeDialog));
        Dialog grade = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) grade.findViewById(R.id.tv_diamond)).getText().toString());
        // The report dialog opens over the grade dialog, which is held in grade so it can still be
        // used after the report.
        grade.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof OvoReportDialog);
        report.findViewById(R.id.btn_report_2).performClick();
        assertTrue("the report reaches the server", TestEnv.await(() -> ovo().reports.size() == 1));
        assertEquals(String.valueOf(anna.uid), ovo().reports.get(0).get("to_id"));
        // Picks the fifth grade before submitting; the server records the score as the string 5.
        grade.findViewById(R.id.iv_grade_5).performClick();
        grade.findViewById(R.id.tv_submit).performClick();
        assertTrue("the grade reaches the server", TestEnv.await(() -> ovo().marks.size() == 1));
        assertEquals("5", ovo().marks.get(0).get("score"));
    }
}
