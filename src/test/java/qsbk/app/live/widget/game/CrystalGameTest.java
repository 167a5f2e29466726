/*
 * Runs the crystal box game (1027) in live rooms against the local GameApi, whose round clock is
 * tied to the looper's clock so the game's countdown and the server's round phases move together.
 * One test bets as a viewer, checks the coin debit and the box totals, including another account's
 * bet sent over HTTP, then waits for the round to end and checks the best-bet, result and history
 * dialogs. Another checks that the store button opens a full-screen page at the server's store
 * URL. The last takes the anchor live, opens the game from the menu and toggles the result-notice
 * switch by touch: turning it on must be confirmed before the request goes, turning it off goes at
 * once.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonParser;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.crystal.CrystalBestBetDialog;
import qsbk.app.live.widget.game.crystal.history.CrystalHistoryDialog;
import qsbk.app.live.widget.game.crystal.result.CrystalResultDialog;
import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import app.live.permission.LiveEntryHelper;
import qsbk.app.core.widget.SwitchButton;
import qsbk.app.live.ui.LivePushActivity;
import qsbk.app.live.widget.game.crystal.CrystalConfirmDialog;
import qsbk.app.remix.ui.MainActivity;
import server.LiveApi;
import server.PayApi;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** The crystal box (game 1027): a bet in the round the server runs, the boxes opened at the end of its bet phase, the result and the history; the store entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrystalGameTest {
    /**
     * Supplies env.server and env.login for every test of this class.
     */
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
        // and the app's guard against repeated calls, on the device's clock, which each test starts again
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(app.config.AppServices.class, "sLastCallTimes")).clear();
    }

    @Test
    public void crystalBetIsPaidAndTheRoundsResultShows() throws Exception {
        // the round's countdown restarts itself for ever: frames wait for the looper's clock, which an unpaused choreographer would run on without end
        ShadowChoreographer.setPaused(true);
        // The game part of the server; the test sets its clock and prize list and reads its bet
        // records and store URL directly.
        GameApi games = env.server.part(GameApi.class);
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        // base is the wall-clock time at uptime zero, so base plus uptime moves only when the
        // looper's clock moves: with a wall clock of 1,000,000 and an uptime of 100 at the start,
        // base is 999,900, and after idling 20 s the server reads 1,020,000.
        games.clock = () -> base + SystemClock.uptimeMillis(); // the server's rounds run on the looper's clock, as the game's countdown does
        games.crystalPrizes.clear();
        // With the list cleared first, this heart prize is the only one the round can award, which
        // lets the result below be asserted exactly.
        games.crystalPrizes.add(new GameApi.Prize("heart", 2, 3, 10, 1));
        // GameRoom puts a viewer (room.viewer) in a pulled live room (room.live), from which games
        // are opened by id.
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1027);
        ViewGroup boxes = game.findViewById(R.id.ll_box_items);
        // The first box gets a tag once the round's data is bound, which is taken as the sign that
        // loading finished.
        assertTrue("the round loads in its bet phase", TestEnv.await(() -> boxes.getChildAt(0).getTag() != null));
        android.widget.ProgressBar bar = game.findViewById(R.id.progress_view);
        assertEquals("the bet phase's bar counts its 20 seconds in tenths", 200, bar.getMax());
        // Progress of 10 tenths means at least a second of the phase has passed on the looper's
        // clock, so the bar moves with time.
        assertTrue("and fills as the phase runs", TestEnv.await(() -> bar.getProgress() >= 10));
        boxes.getChildAt(0).performClick(); // the first bet option, 10 coins
        assertTrue("the server takes the bet", TestEnv.await(() -> games.records.size() == 1));
        // The server's stored balance shows the 10-coin bet debited, leaving 990.
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        TextView mine = boxes.getChildAt(0).findViewById(R.id.tv_my_bet);
        // endsWith lets any label stand before the count while still requiring the server's count
        // of 10.
        assertTrue("the box shows the bet the server counted", TestEnv.await(() -> mine.getText().toString().endsWith(":10")));
        // The game's balance display must agree with the server's 990.
        assertEquals("990", GameRoom.balance(game));
        LocalServer.Account other = env.server.addAccount("13800000022", "other", 1000); // another player in another room bets 100 on the same box
        // The other account reads the current round id from the page info, so its bet lands in the
        // same round as the viewer's.
        String round = JsonParser.parseString(GameRoom.get(env, other, "/crystal/page/info?room_id=0")).getAsJsonObject().get("round_id").getAsString();
        // idx=0 is the same first box the viewer bet on, with 100 coins.
        GameRoom.get(env, other, "/crystal/draw?round_id=" + round + "&idx=0&count=100&room_id=0");
        TextView total = boxes.getChildAt(0).findViewById(R.id.tv_bet);
        // 110 is the viewer's 10 plus the other account's 100, a total that only reaches the room
        // through the server's message.
        assertTrue("the room is told the box's new total (155)", TestEnv.await(() -> "110".contentEquals(total.getText())));
        // No fixed wait is used: await lets the looper's clock run on until the bet phase ends and
        // the result dialog appears.
        assertTrue("the boxes open as the bet phase ends, the player's win shows", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CrystalResultDialog));
        RecyclerView won = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        TestEnv.await(() -> won.getChildCount() == 1);
        assertEquals("x3", ((TextView) won.getChildAt(0).findViewById(R.id.tv_content)).getText().toString()); // three hearts for one smallest bet
        // All shown dialogs are searched because the latest one is now the result dialog.
        assertTrue("the round's best bets were shown first", ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CrystalBestBetDialog));
        // Dismissing the result first makes the history dialog the latest one for the lookups
        // below.
        ShadowDialog.getLatestDialog().dismiss();
        game.findViewById(R.id.btn_mvp).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CrystalHistoryDialog);
        Dialog history = ShadowDialog.getLatestDialog();
        assertTrue("the history lists the opened round", TestEnv.await(() -> {
            // Looked up on each poll because the pager creates the page's view only later.
            RecyclerView rounds = history.findViewById(R.id.recycler_view); // the first page's, once the pager has laid it out
            return rounds != null && rounds.getAdapter() != null && rounds.getAdapter().getItemCount() == 1;
        }));
    }

    @Test
    public void storeEntryOpensTheStoreTheServerNames() {
        ShadowChoreographer.setPaused(true); // see above
        GameRoom room = new GameRoom(env);
        GameView game = room.open(1027);
        ViewGroup boxes = game.findViewById(R.id.ll_box_items);
        assertTrue("the round loads", TestEnv.await(() -> boxes.getChildAt(0).getTag() != null));
        game.findViewById(R.id.iv_store_entrance).performClick();
        // TestEnv.started waits for and returns the intent that started FullScreenWebActivity.
        Intent store = TestEnv.started(qsbk.app.core.web.ui.FullScreenWebActivity.class);
        assertNotNull("the store's page opens full screen, once it answers", store);
        // The expected URL is built from the server's own crystalStore value plus "?from=game", so
        // the address comes from the server's answer.
        assertEquals(env.server.part(GameApi.class).crystalStore + "?from=game", store.getStringExtra("url"));
    }

    /** A tap on the switch, as a finger gives it: down and up at its centre. */
    private static void tap(View v) {
        // Both events share the down time t, which makes the down and up one gesture; the position
        // is the view's centre, so the view must already have a size.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            // Each obtained event is recycled after dispatch.
            e.recycle();
        }
    }

    @Test
    public void anchorTurnsTheResultNoticeOnOnlyOnceConfirmedAndOffAtOnce() throws Exception {
        ShadowChoreographer.setPaused(true); // see above: frames run as the looper's clock moves on, so the switch's slide ends
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        env.server.part(GameApi.class).clock = () -> base + SystemClock.uptimeMillis(); // the rounds run on the looper's clock: the bet phase outlasts the test
        env.server.part(LiveApi.class).anchorTabs.add(TestEnv.map("tabtype", "play")); // the anchor's room has the games' entry
        LocalServer.Account anchor = env.login("13800000023", "anchor", 0);
        // As in the other live test: verification is set before MainActivity starts.
        env.server.part(PayApi.class).verify.computeIfAbsent(anchor.id, id -> new int[2])[0] = 2; // real-name verification passed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveEntryHelper.INSTANCE.toStartLive(main);
        // TestEnv.started supplies the intent the start entry launched, so the push screen gets
        // its extras.
        LivePushActivity live = Robolectric.buildActivity(LivePushActivity.class, TestEnv.started(LivePushActivity.class)).setup().get();
        live.findViewById(R.id.ll_start).performClick();
        // The "play" button exists only once the room's data, with the anchor tab added above, has
        // arrived.
        assertTrue("the room opens with its games' entry", TestEnv.await(() -> live.mLiveButtonPresenter.getCustomBtn("play") != null));
        live.mLiveButtonPresenter.getCustomBtn("play").performClick();
        // The menu's rows are filled after the play tap, so they are searched inside the await
        // below.
        RecyclerView menu = live.mLiveButtonPresenter.mGameOptionsContainer;
        View[] crystal = new View[1];
        assertTrue("the game menu lists the crystal box", TestEnv.await(() -> {
            for (int i = 0; i < menu.getChildCount(); i++)
                if ("crystal box".contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.menu_name)).getText())) crystal[0] = menu.getChildAt(i);
            return crystal[0] != null;
        }));
        crystal[0].performClick();
        assertTrue("the crystal box opens", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1027));
        GameView game = live.mGamePresenter.mGameView;
        SwitchButton notice = game.findViewById(R.id.sb_result_notification);
        ViewGroup boxes = game.findViewById(R.id.ll_box_items);
        // Width above zero is needed because tap aims at the switch's centre; isOn false shows the
        // notice starts off.
        assertTrue("the round loads with the anchor's notice off", TestEnv.await(() -> boxes.getChildAt(0).getTag() != null
                && notice.isShown() && notice.getWidth() > 0 && !notice.isOn()));
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame a step of the clock: the switch's slide to off ends
        // Page info for the anchor's own room, used to read back the notice state the server
        // stores.
        String asAnchor = "/crystal/page/info?room_id=" + live.getRoomId();

        tap(notice);
        assertTrue("turning it on asks to confirm", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof CrystalConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // received lists the requests the server got on that path, so an empty list proves the tap
        // alone sent nothing.
        assertTrue("nothing is sent before the anchor confirms", env.server.received("/crystal/notice/switch").isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue("the server keeps the notice on", TestEnv.await(() -> env.server.received("/crystal/notice/switch").size() == 1));
        // The first request carries status "1" for on.
        assertEquals("1", env.server.received("/crystal/notice/switch").get(0).params.get("status"));
        // Read back from the server's page info, so the stored state is checked as well as the
        // request.
        assertEquals(1, JsonParser.parseString(GameRoom.get(env, anchor, asAnchor)).getAsJsonObject().get("notice").getAsInt());

        // Snapshot of the dialog count; an equal count afterwards shows no dialog was shown for
        // turning off.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(notice);
        assertTrue("turning it off is sent at once", TestEnv.await(() -> env.server.received("/crystal/notice/switch").size() == 2));
        // The second request carries status "0".
        assertEquals("0", env.server.received("/crystal/notice/switch").get(1).params.get("status"));
        assertEquals("without asking", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, JsonParser.parseString(GameRoom.get(env, anchor, asAnchor)).getAsJsonObject().get("notice").getAsInt());
    }
}
