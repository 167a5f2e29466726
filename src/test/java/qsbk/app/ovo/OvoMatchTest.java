/*
 * Covers the matching flows: a system match that reaches an anchor, the recommendation after a
 * declined call and its absence in review, the leave-message dialog for an offline anchor, and the
 * charm rank reached from the 1v1 tab. The timing-based tests idle the main looper and sleep in
 * bounded loops, since the results arrive from the server in the background.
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

/** System match, the recommendation after a turned-down call (none in review), leaving a message, the charm rank. */
public class OvoMatchTest extends OvoTestBase {
    @Test
    public void systemMatchCallsTheMatchedAnchor() {
        env.login("13800000110", "caller", 100);
        matchCall(anchorOnline("anna", 10));
    }

    @Test
    public void otherAnchorsAreRecommendedAfterACallIsTurnedDown() {
        env.login("13800000111", "caller", 100);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        anchorOnline("bella", 10);
        matchCall(anna);
        // The anchor turns the call down on the server, which should lead the app to recommend
        // other anchors.
        ovo().decline(anna.roomId);
        Intent choose = null;
        // Polls up to 100 rounds of 100 ms looper time plus a 20 ms sleep, skipping any other
        // started screen, until the anchor chooser starts.
        for (int i = 0; i < 100 && (choose == null || !choose.getComponent().getClassName().endsWith("ChooseAnchorActivity")); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sleep(20);
        }
        assertNotNull("a recommendation is offered", choose);
        // The chooser receives the recommended users as its user extra; only bella, the other
        // online anchor, is listed.
        List<RecommendUser> users = CollectionUtils.castList(choose.getSerializableExtra("user"), RecommendUser.class);
        assertEquals(1, users.size());
        assertEquals("bella", users.get(0).author.name);
    }

    @Test
    public void inReviewNoAnchorIsRecommended() {
        // Review 1 puts the app in review, where no recommendation should be asked for.
        env.server.review = 1;
        env.login("13800000112", "caller", 100);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        anchorOnline("bella", 10);
        matchCall(anna);
        ovo().decline(anna.roomId);
        // Either hang-up signal counts as the call having ended.
        assertTrue("the call ends", TestEnv.await(() -> env.server.received("/v1/onematch/fakecall/hangup").size() > 0 || !ovo().calls.containsKey(anna.roomId)));
        // Gives the app about three seconds of looper time to send a recommendation request, if it
        // were going to send one.
        for (int i = 0; i < 30; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); }
        assertTrue("no recommendation is asked for", env.server.received("/v1/onematch/anchor/recommend").isEmpty());
    }

    @Test
    public void leaveAMessageForAnAnchor() {
        LocalServer.Account me = env.login("13800000107", "caller", 0);
        // The anchor is added without going online, so the route gets an offline anchor.
        OvoApi.Anchor anna = ovo().addAnchor(env.server.addAccount("13800000108", "anna", 0), 10);
        // The route's data is an Ovo whose author is the anchor, with id and origin id both set to
        // her uid.
        Ovo offline = new Ovo();
        offline.author = new User();
        offline.author.id = offline.author.originId = anna.uid;
        offline.author.origin = 1;
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/ovo/leavemsg").withSerializable("data", offline).navigation(host);
        next(host);
        assertTrue("the dialog offers the server's messages", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoLeaveMsgDialog
                && "call me when you are online".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ovo_leave_msg_dialog_tv_msg)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(R.id.ovo_leave_msg_dialog_btn_follow).performClick();
        // Following from the dialog shows up in the caller's follows on the server.
        assertTrue("the anchor is followed", TestEnv.await(() -> me.follows.contains(anna.uid)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ovo_leave_msg_dialog_btn_send).performClick();
        assertTrue("the message is left", TestEnv.await(() -> ovo().messagesLeft.size() == 1));
        // The left message is the one the server offered, sent from the caller to the anchor.
        assertEquals(TestEnv.map("from", me.id, "anchor", anna.uid, "message", "call me when you are online"), ovo().messagesLeft.get(0));
    }

    @Test
    public void charmRankListsAnchorsByCharm() {
        ovo().addAnchor(env.login("13800000103", "cora", 0), 10).charm = 20; // an anchor: her 1v1 tab has the rank entry
        anchorOnline("anna", 10).charm = 50;
        anchorOnline("bella", 10).charm = 80;
        // Puts the 1v1 tab into the launch config's tab order; update fetches it, and the wait
        // confirms it was stored.
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "1v1", "message", "me"));
        LaunchConfigHelper.update(null);
        assertTrue(TestEnv.await(() -> AccountStore.INSTANCE.getLaunchTabOrder().contains("1v1")));
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // the main screen loads her anchor status
        assertTrue(TestEnv.await(OvoHelper::isAnchor));
        // Opens the main screen on the 1v1 tab, found by its tag, where an anchor sees the rank
        // entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "1v1")).setup().get();
        View entry = main.getSupportFragmentManager().findFragmentByTag("1v1").getView().findViewById(qsbk.app.remix.R.id.ovo_list_tab_frag_sdv_ovo_rank);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        CharmRankActivity rank = (CharmRankActivity) next(main);
        RecyclerView rv = rank.findViewById(R.id.recyclerview);
        assertTrue("the rank loads", TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        List<String> shown = texts(laidOut(rv), new ArrayList<>());
        // Names must appear by falling charm: bella 80, then anna 50, then cora 20. The shown list
        // is the failure message.
        assertTrue(shown.toString(), shown.indexOf("bella") >= 0 && shown.indexOf("bella") < shown.indexOf("anna") && shown.indexOf("anna") < shown.indexOf("cora"));
    }
}
