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

/** One-to-one calls: the anchors of the 1v1 tab and its show-video list, a call from the list, the charm rank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OvoCallTest {
    @Rule
    public TestEnv env = new TestEnv();

    private OvoApi ovo() {
        return env.server.part(OvoApi.class);
    }

    /** An online anchor with a show video, a caller with coins, and the 1v1 tab in the launch config. */
    private OvoApi.Anchor anchorOnline(String name, int price) {
        OvoApi.Anchor a = ovo().online(ovo().addAnchor(env.server.addAccount("1390000" + (1000 + ovo().anchors.size()), name, 0), price));
        a.showVideo = "http://127.0.0.1/show.mp4";
        return a;
    }

    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // ARouter runs the route's interceptors on its own threads: give them real time too
        for (int i = 0; i < 200 && next[0] == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] == null) sleep(50);
        }
        assertNotNull("a screen is started", next[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private OvoShowVideoListActivity browse(String anchorName) {
        env.server.part(ShellApi.class).tabOrder = List.of("live", "1v1", "message", "me");
        LaunchConfigHelper.update(null);
        assertTrue("the launch config lists the 1v1 tab", TestEnv.await(() -> AccountStore.INSTANCE.getLaunchTabOrder().contains("1v1")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "1v1")).setup().get();
        ReviewChecker.checkReviewStateIfNeed(main, null, true); // as the splash does: a new install counts as in review until the server says
        assertTrue("the server ends the review state", TestEnv.await(() -> !ReviewChecker.sInReview));
        OvoListTabFragment tab = (OvoListTabFragment) main.getSupportFragmentManager().findFragmentByTag("1v1");
        assertNotNull("the 1v1 tab shows", tab);
        assertTrue("the tab lists the online anchor", TestEnv.await(() -> tab.mRefreshRecyclerView.getData() != null && tab.mRefreshRecyclerView.getData().size() == 1));
        RecyclerView rv = laidOut(tab.mRefreshRecyclerView.getRecyclerView());
        assertTrue(texts(rv, new ArrayList<>()).contains(anchorName));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        OvoShowVideoListActivity list = (OvoShowVideoListActivity) next(main);
        return list;
    }

    private static RecyclerView listOf(OvoShowVideoListActivity list) {
        return laidOut(((qsbk.app.core.widget.PageRefreshRecyclerView<?>) list.findViewById(R.id.ovo_show_video_list_aty_rrv)).getRecyclerView());
    }

    @Test
    public void browseTheOneToOneTabAndItsShowVideos() {
        env.login("13800000101", "caller", 100);
        anchorOnline("anna", 10);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
        assertTrue("the show-video list shows the anchor", TestEnv.await(() -> texts(laidOut(rv), new ArrayList<>()).contains("anna")));
    }

    @Test
    public void userCallsAnAnchorAndPaysFromTheBalance() {
        LocalServer.Account me = env.login("13800000102", "caller", 25);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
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
        call.findViewById(R.id.btn_hand_off).performClick();
        assertTrue("hanging up asks first", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the call ends", TestEnv.await(() -> ovo().ended.size() == 1));
        assertEquals(10L, ovo().ended.get(0).get("paid"));
        assertEquals(10L, anna.charm);
        assertTrue("the grade shows what the call cost", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoGradeDialog));
        Dialog grade = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) grade.findViewById(R.id.tv_diamond)).getText().toString());
        grade.findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof OvoReportDialog);
        report.findViewById(R.id.btn_report_2).performClick();
        assertTrue("the report reaches the server", TestEnv.await(() -> ovo().reports.size() == 1));
        assertEquals(String.valueOf(anna.uid), ovo().reports.get(0).get("to_id"));
        grade.findViewById(R.id.iv_grade_5).performClick();
        grade.findViewById(R.id.tv_submit).performClick();
        assertTrue("the grade reaches the server", TestEnv.await(() -> ovo().marks.size() == 1));
        assertEquals("5", ovo().marks.get(0).get("score"));
    }

    @Test
    public void charmRankListsAnchorsByCharm() {
        env.login("13800000103", "viewer", 0);
        anchorOnline("anna", 10).charm = 50;
        anchorOnline("bella", 10).charm = 80;
        anchorOnline("cora", 10).charm = 20;
        CharmRankActivity rank = Robolectric.buildActivity(CharmRankActivity.class).setup().get();
        RecyclerView rv = rank.findViewById(R.id.recyclerview);
        assertTrue("the rank loads", TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        List<String> shown = texts(laidOut(rv), new ArrayList<>());
        assertTrue(shown.toString(), shown.indexOf("bella") >= 0 && shown.indexOf("bella") < shown.indexOf("anna") && shown.indexOf("anna") < shown.indexOf("cora"));
    }

    @Test
    public void anchorGoesOnlineBehindRealNameAndAnswersACall() {
        LocalServer.Account me = env.login("13800000104", "anna", 0);
        OvoApi.Anchor anna = ovo().addAnchor(me, 10);
        LocalServer.Account bob = env.server.addAccount("13800000105", "bob", 50);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        User user = AccountManager.getInstance().getUser();
        user.gender = "f";
        AccountManager.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender(); // the 1v1 entry of the live list
        assertTrue("an anchor without real name is asked for it", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        user.setVerifyCode(2, 0); // verified, as the server's auth info says of her
        AccountManager.getInstance().setUser(user);
        OvoHelper.checkOvoAnchorStatus(null); // her anchor status, as the anchor socket checks it
        assertTrue(TestEnv.await(OvoHelper::hasPrivilege));
        main.startOvoDistinguishGender();
        OvoAnchorActivity anchor = (OvoAnchorActivity) next(main);
        assertTrue("her 1v1 config loads", TestEnv.await(() -> env.server.received("/v1/onematch/anchor/prepare4date").size() > 0));
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); } // its reply is applied
        anchor.findViewById(R.id.btn_start).performClick();
        assertTrue("her 1v1 room opens", TestEnv.await(() -> anna.roomId > 0 && env.server.room().count(anna.roomId) == 1));
        ovo().ring(anna.roomId, bob.id);
        assertTrue("the call rings", TestEnv.await(() -> anchor.mWebSocketPresenter.isRing()));
        anchor.findViewById(R.id.btn_accept).performClick();
        assertTrue("the call connects", TestEnv.await(() -> anchor.mWebSocketPresenter.isOnCall()));
        assertEquals(40, bob.coins);
        assertEquals(10, anna.charm);
    }

    @Test
    public void freeCardMakesTheCallFree() {
        LocalServer.Account me = env.login("13800000106", "caller", 0);
        ovo().freeCards.put(me.id, 2);
        anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        OvoShowVideoListActivity list = browse("anna");
        RecyclerView rv = listOf(list);
        assertTrue("the anchor shows the free label", TestEnv.await(() -> rv.findViewHolderForAdapterPosition(0) != null
                && laidOut(rv).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_iv_video_free_label).getVisibility() == View.VISIBLE));
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ovo_svl_item_ll_video).performClick();
        assertTrue("no balance is needed", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoTypeDialog));
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.ovo_type_dialog_tv_video_desc);
        assertEquals(View.VISIBLE, desc.getVisibility());
        assertEquals("free call cards: 2", desc.getText().toString());
    }

    @Test
    public void leaveAMessageForAnAnchor() {
        LocalServer.Account me = env.login("13800000107", "caller", 0);
        OvoApi.Anchor anna = ovo().addAnchor(env.server.addAccount("13800000108", "anna", 0), 10);
        Ovo offline = new Ovo();
        offline.author = new User();
        offline.author.id = offline.author.originId = anna.uid;
        offline.author.origin = 1;
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/ovo/leavemsg").withSerializable("data", offline).navigation(host);
        next(host);
        assertTrue("the dialog offers the server's messages", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof OvoLeaveMsgDialog
                && "call me when you are online".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ovo_leave_msg_dialog_tv_msg)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(R.id.ovo_leave_msg_dialog_btn_send).performClick();
        assertTrue("the message is left", TestEnv.await(() -> ovo().messagesLeft.size() == 1));
        assertEquals(TestEnv.map("from", me.id, "anchor", anna.uid, "message", "call me when you are online"), ovo().messagesLeft.get(0));
    }

    @Test
    public void anchorWithoutPrivilegeIsToldHowToApply() {
        env.login("13800000109", "anna", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        User user = AccountManager.getInstance().getUser();
        user.gender = "f";
        user.setVerifyCode(2, 0);
        AccountManager.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender();
        OvoAnchorActivity anchor = (OvoAnchorActivity) next(main);
        assertTrue(TestEnv.await(() -> env.server.received("/v1/onematch/anchor/prepare4date").size() > 0));
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); } // its reply is applied
        anchor.findViewById(R.id.btn_start).performClick();
        next(anchor);
        assertTrue("the privilege dialog shows the server's text", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof DialogBuilder
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("apply for the 1v1 privilege")));
    }

    @Test
    public void systemMatchCallsTheMatchedAnchor() {
        env.login("13800000110", "caller", 100);
        OvoApi.Anchor anna = anchorOnline("anna", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the system match push (sys1v1_mc) opens this route with the anchor's room
        ARouter.getInstance().build("/ovo/match").withString("fake_call_room_id", String.valueOf(anna.roomId))
                .withString("mate_situation", "online").navigation(main);
        Activity match = next(main);
        assertTrue("the matched anchor shows", TestEnv.await(() -> "anna".contentEquals(((TextView) match.findViewById(R.id.ovo_match_dialog_name)).getText())));
        match.findViewById(R.id.ovo_match_dialog_accept).performClick();
        assertTrue(next(match) instanceof OvoUserActivity);
        assertTrue("the call rings at the matched anchor", TestEnv.await(() -> ovo().calls.containsKey(anna.roomId)));
    }
}
