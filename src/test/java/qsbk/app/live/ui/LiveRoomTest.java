package qsbk.app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.List;

import app.config.ConfigManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.GiftData;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveBarrageMessage;
import qsbk.app.live.model.LiveCommentMessage;
import qsbk.app.live.model.LiveEnterMessage;
import qsbk.app.live.ui.mic.MicConnectDialog;
import qsbk.app.live.widget.live.LivePullEndDialog;
import qsbk.app.live.widget.live.SayHiDialog;
import qsbk.app.stream.model.LiveMessage;
import server.AccountApi;
import server.GameApi;
import server.LiveApi;
import server.LocalServer;
import testing.TestEnv;

/** Watching a live room: the room's socket joins the room server, others' comments show, a gift is paid from the server balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTest {
    @Rule public TestEnv env = new TestEnv();
    private LocalServer server;
    private LocalServer.Account anchor, viewer;
    private LocalServer.Room room;
    private CommonVideo listed;

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    /** A logged-in viewer (100 coins) and an anchor with an open room. */
    private void openRoom() {
        server = env.server;
        anchor = server.addAccount("13800000002", "anchor", 0);
        viewer = env.login("13800000001", "viewer", 100);
        room = server.openRoom(anchor.id, "evening show");
    }

    /** A logged-in viewer (100 coins) opens the anchor's open room as the live list does ("/live/detail" with "live"). */
    private LivePullActivity enterRoom() throws Exception {
        openRoom();
        return enter();
    }

    /** The viewer opens the open room as the live list does. */
    private LivePullActivity enter() {
        CommonVideo video = TestEnv.listed(room);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", listed = video);
        return joined(intent);
    }

    private LivePullActivity joined(Intent intent) {
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> server.room().count(room.id) == 1));
        return live;
    }

    @Test
    public void viewerJoinsRoomAndSeesOthersComment() throws Exception {
        LivePullActivity live = enterRoom();
        server.room().push(room.id, TestEnv.map("p", 1, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("m", "hello everyone", "u", TestEnv.map("n", "anchor", "a", "", "l", 1))));
        assertTrue("the comment shows in the message list", TestEnv.await(() -> {
            for (LiveMessage m : live.mLiveMessages)
                if (m instanceof LiveCommentMessage && "hello everyone".equals(((LiveCommentMessage) m).getLiveMessageContent().msg)) return true;
            return false;
        }));
    }

    /** The room server announces the joining viewer: its enter message shows in the room's message list under its name. */
    @Test
    public void viewerEntryShows() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the viewer's entry shows", TestEnv.await(() -> {
            for (LiveMessage m : live.mLiveMessages)
                if (m instanceof LiveEnterMessage && m.getUserId() == viewer.id && "viewer".equals(m.getUserName())) return true;
            return false;
        }));
    }

    @Test
    public void giftIsPaidFromTheServerBalance() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the gift config is loaded", TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        GiftData heart = ConfigManager.instance().getGiftDataById(2);
        TextView balance = live.mGiftBox.findViewById(R.id.tv_game_balance);
        // the room asks /user/balance when its socket connects: an answer still on its way would overwrite the gift's balance
        assertTrue("the app shows the server balance", TestEnv.await(() -> "100".contentEquals(balance.getText())));
        live.mGiftSendPresenter.sendGift(heart, live.getAnchor(), 2);
        assertTrue("the server takes 2 x 10 coins", TestEnv.await(() -> server.accounts.get(viewer.id).coins == 80));
        assertEquals(20, server.rooms.get(room.id).received);
        assertTrue("the app shows the new balance", TestEnv.await(() -> "80".contentEquals(balance.getText())));
    }

    /** A gift that takes the viewer's spending to 100 coins raises the level: the room's level-up notice shows level 2. */
    @Test
    public void levelUpNoticeShows() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the gift config is loaded", TestEnv.await(() -> ConfigManager.instance().getGiftDataById(2) != null));
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(2), live.getAnchor(), 10);
        assertTrue("the level-up notice shows level 2", TestEnv.await(() -> live.mLevelUpView.getVisibility() == View.VISIBLE
                && live.mLevelUpView.findViewById(R.id.tv_up_level) != null
                && "Lv.2".contentEquals(((TextView) live.mLevelUpView.findViewById(R.id.tv_up_level)).getText())));
    }

    private boolean sent(int type) {
        for (Map<String, Object> f : server.room().received)
            if (Integer.valueOf(type).equals(f.get("p")) && Long.valueOf(viewer.id).equals(f.get("from"))) return true;
        return false;
    }

    /** In the room the viewer taps the screen for a like, types a comment, sends it again from the quick-chat labels and follows the anchor. */
    @Test
    public void chatInTheRoom() throws Exception {
        LivePullActivity live = enterRoom();
        View touch = live.findViewById(R.id.touch_view);
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 600, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 600, 0));
        assertTrue("a tap on the screen sends a like", TestEnv.await(() -> sent(3)));
        live.findViewById(R.id.btn_comment).performClick();
        ((EditText) live.findViewById(R.id.et_comment)).setText("nice show");
        live.findViewById(R.id.btn_send).performClick();
        assertTrue("the comment reaches the room", TestEnv.await(() -> sent(1)));
        live.findViewById(R.id.btn_comment).performClick(); // the quick-chat labels now offer the room's comment
        RecyclerView labels = live.findViewById(R.id.chat_label_container);
        assertTrue("a quick-chat label", TestEnv.await(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 1 && labels.getChildCount() == 1));
        labels.getChildAt(0).performClick();
        assertTrue("a tap sends it", TestEnv.await(() -> server.room().received.stream().filter(f -> Integer.valueOf(1).equals(f.get("p"))).count() == 2));
        live.findViewById(R.id.fl_follow_anchor).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> viewer.follows.contains(anchor.id)));
    }

    /** With the barrage switched on, a typed comment goes out as a barrage: the server takes its price (5 coins) and the room shows it. */
    @Test
    public void barrageIsPaidFromTheServerBalance() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the gift config is loaded", TestEnv.await(() -> !ConfigManager.instance().getBarrageList().isEmpty()));
        live.findViewById(R.id.btn_comment).performClick();
        live.tvBarrageSwitch.performClick();
        ((EditText) live.findViewById(R.id.et_comment)).setText("over the top");
        live.findViewById(R.id.btn_send).performClick();
        assertTrue("the server takes the barrage's price", TestEnv.await(() -> server.accounts.get(viewer.id).coins == 95));
        assertTrue("the barrage shows in the room", TestEnv.await(() -> {
            for (LiveMessage m : live.mLiveMessages) if (m instanceof LiveBarrageMessage && "over the top".equals(m.getContent())) return true;
            return false;
        }));
    }

    /** A tap on the anchor's info opens the user card with the server's profile; its follow button follows. */
    @Test
    public void userCardShowsTheProfileAndFollows() throws Exception {
        LivePullActivity live = enterRoom();
        live.findViewById(R.id.ll_live_user_info).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue("the card shows the anchor's name", TestEnv.await(() ->
                "anchor".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText())));
        assertEquals("only the room's anchor sets admins", View.GONE, card.findViewById(R.id.tv_admin).getVisibility());
        card.findViewById(R.id.btn_follow).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> viewer.follows.contains(anchor.id)));
    }

    /** The user card's report: the viewer picks a reason and the server stores the report of that user. */
    @Test
    public void userCardReportsTheUser() throws Exception {
        LivePullActivity live = enterRoom();
        live.findViewById(R.id.ll_live_user_info).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue("the card shows the anchor's name", TestEnv.await(() ->
                "anchor".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText())));
        card.findViewById(R.id.ll_report).performClick();
        ListView reasons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        reasons.performItemClick(null, 1, 1);
        AccountApi accounts = server.part(AccountApi.class);
        assertTrue("the server stores the report", TestEnv.await(() -> accounts.reports.stream().anyMatch(r ->
                String.valueOf(anchor.id).equals(r.get("s_uid")) && String.valueOf(viewer.id).equals(r.get("c_uid"))
                        && reasons.getAdapter().getItem(1).equals(r.get("c_content")))));
    }

    /** The room's online list (room message 22) names a user: the audience strip shows that user's avatar, asked of the server. */
    @Test
    public void audienceStripShowsTheAvatars() throws Exception {
        LivePullActivity live = enterRoom();
        viewer.profile.put("headurl", "http://127.0.0.1/upload/me.jpg");
        server.room().push(room.id, TestEnv.map("p", 22, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("r", List.of(TestEnv.map("i", viewer.id, "s", 1)))));
        assertTrue(TestEnv.await(() -> live.mOnlineUsers.size() == 1 && "http://127.0.0.1/upload/me.jpg".equals(live.mOnlineUsers.get(0).avatar)));
    }

    /** A staff account sends the inspect word as feedback: inspect mode is on (its toast) and the anchor's card offers the inspect actions; "close the room",
     *  once confirmed, closes it and its viewers see it end. The word sent again turns inspect mode off. */
    @Test
    public void inspectorTurnsInspectOnByFeedbackAndClosesTheRoomFromTheUserCard() throws Exception {
        openRoom();
        server.part(LiveApi.class).inspectors.add(viewer.id);
        String word = server.part(AccountApi.class).inspectWord;
        Activity feedback = TestEnv.feedback(word);
        assertTrue("inspect mode is on", TestEnv.await(() -> "inspect_on".equals(app.config.AccountStore.INSTANCE.getInspectMode())));
        assertEquals(feedback.getString(qsbk.app.remix.R.string.fb_turn_on_inspect), ShadowToast.getTextOfLatestToast());
        LivePullActivity live = enter();
        live.findViewById(R.id.ll_live_user_info).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(TestEnv.await(() -> "anchor".contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText())));
        card.findViewById(R.id.ll_report).performClick();
        assertTrue("the actions show", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // close the room
        assertTrue("it asks first", TestEnv.await(() -> "close the room".contentEquals(ShadowDialog.getLatestDialog().<TextView>findViewById(androidx.appcompat.R.id.alertTitle).getText())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("the room is closed", TestEnv.await(() -> !room.open && ShadowDialog.getLatestDialog() instanceof LivePullEndDialog));
        TestEnv.feedback(word);
        assertTrue("sent again, inspect mode is off", TestEnv.await(() -> "inspect_off".equals(app.config.AccountStore.INSTANCE.getInspectMode())
                && feedback.getString(qsbk.app.remix.R.string.fb_turn_off_inspect).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The room's menu (its "task" button) lists the task entry, then the room's games; with the comment task's reward to claim the entry's dot and the tip show, and the entry opens
     *  the task screen, as a bottom dialog, whose pager shows the daily tasks' rows below the placeholder. The menu, asked for at the entry too, brings no error toast. */
    @Test
    public void roomMenuListsTheTasksAndGames() throws Exception {
        LivePullActivity live = enterRoom();
        live.sendComment("hi there", "test");
        assertTrue(TestEnv.await(() -> sent(1)));
        live.mLiveButtonPresenter.getCustomBtn("task").performClick();
        RecyclerView menu = live.findViewById(R.id.container_menu_options);
        List<Object> names = new java.util.ArrayList<>(List.of("tasks"));
        server.part(GameApi.class).gameMenu.forEach(g -> names.add(g.get("n")));
        assertTrue("the task entry, then the games", TestEnv.await(() -> menu.getChildCount() == names.size()
                && java.util.stream.IntStream.range(0, names.size()).allMatch(i -> names.get(i).toString().contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.menu_name)).getText()))));
        assertTrue("the entry's dot and the tip show", TestEnv.await(() -> live.findViewById(R.id.menu_task_tips).getVisibility() == View.VISIBLE
                && org.robolectric.util.ReflectionHelpers.<Boolean>getField(menu.getChildAt(0).findViewById(R.id.menu_icon), "mShowRedDot")));
        menu.getChildAt(0).performClick();
        Intent opened = TestEnv.started(qsbk.app.live.ui.task.UserTaskActivity.class);
        assertTrue("the task screen opens", opened != null);
        assertEquals("no error toast", 0, ShadowToast.shownToastCount());
        Activity tasks = Robolectric.buildActivity(qsbk.app.live.ui.task.UserTaskActivity.class, opened).setup().get();
        View pager = tasks.findViewById(R.id.pager), placeholder = tasks.findViewById(R.id.dialog_placeholder);
        assertEquals("a bottom dialog: the placeholder shows above the tasks", View.VISIBLE, placeholder.getVisibility());
        assertTrue("below the placeholder, the pager lists the comment task's row", TestEnv.await(() -> {
            View row = qsbk.app.live.ui.task.UserTaskTest.row(pager, "Say something in a room");
            return row != null && row.isShown() && row.getHeight() > 0 && pager.getTop() >= placeholder.getBottom();
        }));
    }

    /** Leaving a room whose anchor the viewer does not follow asks to follow first; following closes the room. */
    @Test
    public void leavingAsksToFollowTheAnchor() throws Exception {
        LivePullActivity live = enterRoom();
        live.findViewById(R.id.btn_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> viewer.follows.contains(anchor.id)));
        assertTrue("the room closes", live.isFinishing());
    }

    /** A viewer who follows the anchor and closes the room first sees the other open rooms beside it; closing again leaves. */
    @Test
    public void leavingShowsRecommendedAnchors() throws Exception {
        LivePullActivity live = enterRoom();
        server.openRoom(server.addAccount("13800000003", "other", 0).id, "still on");
        assertTrue("the room's detail is loaded", TestEnv.await(() -> live.mLive != listed));
        live.findViewById(R.id.fl_follow_anchor).performClick();
        assertTrue("the anchor is followed", TestEnv.await(() -> live.getAnchor().isFollow()));
        live.findViewById(R.id.btn_close).performClick();
        View panel = live.findViewById(R.id.recommend_header_rel);
        RecyclerView recommended = live.findViewById(R.id.recommend_anchor_recyclerview);
        assertTrue("the panel recommends the other open room", TestEnv.await(() -> panel.getVisibility() == View.VISIBLE
                && panel.isEnabled() && recommended.getAdapter().getItemCount() == 1));
        assertTrue("the room stays", !live.isFinishing());
        live.findViewById(R.id.btn_close).performClick();
        assertTrue("the room closes", live.isFinishing());
    }

    /** The anchor's greeting (room message 163) shows the say-hi animation to the viewer. */
    @Test
    public void anchorSaysHi() throws Exception {
        LivePullActivity live = enterRoom();
        server.room().push(room.id, TestEnv.map("p", 163, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("s", "hello, welcome!")));
        assertTrue("the say-hi dialog shows", TestEnv.await(() -> {
            for (Fragment f : live.getSupportFragmentManager().getFragments()) if (f instanceof SayHiDialog) return true;
            return false;
        }));
    }

    /** The anchor steps away (room message 17) and comes back (18): the viewer's room connects again. */
    @Test
    public void anchorBackReconnectsTheRoom() throws Exception {
        LivePullActivity live = enterRoom();
        server.room().push(room.id, TestEnv.map("p", 17, "i", anchor.id, "o", 1, "t", System.currentTimeMillis()));
        server.room().push(room.id, TestEnv.map("p", 18, "i", anchor.id, "o", 1, "t", System.currentTimeMillis()));
        assertTrue("the connecting bar shows", TestEnv.await(() -> live.ivConnecting.getVisibility() == View.VISIBLE));
        assertTrue("and goes once the room is entered again", TestEnv.await(() -> live.ivConnecting.getVisibility() == View.GONE));
    }

    /** The anchor ends the live: the end dialog recommends another open room and follows the anchor. */
    @Test
    public void liveEndShowsTheEndDialog() throws Exception {
        LivePullActivity live = enterRoom();
        server.openRoom(server.addAccount("13800000003", "other", 0).id, "still on");
        server.closeRoom(room.id);
        server.room().push(room.id, TestEnv.map("p", 12, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(), "m", TestEnv.map("m", "ended")));
        assertTrue("the end dialog shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof LivePullEndDialog));
        Dialog end = ShadowDialog.getLatestDialog();
        RecyclerView recommended = end.findViewById(R.id.recommendRecylerView);
        assertTrue("it recommends the other open room", TestEnv.await(() -> recommended.getAdapter().getItemCount() == 1));
        end.findViewById(R.id.btn_follow).performClick();
        assertTrue("the server stores the follow", TestEnv.await(() -> viewer.follows.contains(anchor.id)));
    }

    /** The room entry names the room's own web banner: its page loads in the room's new-banner spot. */
    @Test
    public void roomBannerShows() {
        openRoom();
        String page = "https://static.service.example/event/room-banner.html";
        server.part(LiveApi.class).banners.put(room.id, TestEnv.map("pic_web_url", page));
        LivePullActivity live = enter();
        android.view.ViewGroup spot = live.findViewById(R.id.activity_banner_new);
        assertTrue("the banner shows", TestEnv.await(() -> spot.getChildCount() == 1));
        assertEquals(page, org.robolectric.Shadows.shadowOf((android.webkit.WebView) spot.findViewById(R.id.web_view_banner)).getLastLoadedUrl());
    }

    /** The anchor's widget (room message 226: a text widget of the config's live_pendant, its place and text) shows over the viewer's room. */
    @Test
    public void anchorsWidgetShows() throws Exception {
        LivePullActivity live = enterRoom();
        assertTrue("the config's widgets are loaded", TestEnv.await(() -> ConfigManager.instance().getLiveWidgetList("text_dec") != null));
        server.room().push(room.id, TestEnv.map("p", 226, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("i", 1, "k", 1, "l", 0.5, "t", 0.5, "s", "songs tonight")));
        android.view.ViewGroup widgets = live.findViewById(R.id.live_widget_container);
        assertTrue("the widget shows with the anchor's text", TestEnv.await(() -> widgets.getChildCount() == 1
                && "songs tonight".contentEquals(((TextView) widgets.findViewById(R.id.widget_edit_text)).getText())));
    }

    /** The anchor invites the viewer to the mic (room message 52): the viewer answers with video, the room passes the answer on and the viewer's link starts. */
    @Test
    public void anchorInvitesTheViewerToTheMic() throws Exception {
        openRoom();
        LivePullActivity live = enter();
        server.room().push(room.id, TestEnv.map("p", 52, "i", anchor.id, "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("o", 1, "s", 1, "i", viewer.id, "c", "mic_" + room.id, "n", "anchor")));
        assertTrue("the invitation shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof MicConnectDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        assertTrue("the room server gets the answer", TestEnv.await(() -> server.room().received.stream().anyMatch(f -> Integer.valueOf(52).equals(f.get("p"))
                && Long.valueOf(viewer.id).equals(f.get("from")) && Integer.valueOf(3).equals(((Map<?, ?>) f.get("m")).get("o")))));
        assertTrue("the viewer's link starts", TestEnv.await(live::isMicConnecting));
    }
}
