/*
 * Checks mining (game 1026) against the local server's GameApi. The first test seeds one big prize
 * and has another account dig over HTTP so the record of big finds has an entry. It then digs a
 * spot in a GameRoom and follows the payment, the new balance and the result dialog that the
 * room's message opens. The second test switches to the second mine area and presses back,
 * expecting one page/exit request while the room stays open. It then reopens the mine and expects
 * the first area's tab to be selected.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import mining.tab.MiningTabItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.mining.MiningDrawResultDialog;
import server.GameApi;
import server.LocalServer;
import org.junit.After;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import testing.TestEnv;

/** Mining (game 1026): the record of big finds, a dig paid from the server balance, its big find announced to the room (159); back leaves the mine (page/exit). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiningGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void miningDigIsPaidAndTheSpotShowsWhatTheServerFound() throws Exception {
        GameApi games = env.server.part(GameApi.class);
        // Clearing first leaves the rocket as the only prize, so every dig finds it.
        games.minePrizes.clear();
        games.minePrizes.add(new GameApi.Prize("rocket", 3, 1, 100, 1)); // a big prize
        LocalServer.Account other = env.server.addAccount("13800000022", "other", 100);
        HttpURLConnection dig = (HttpURLConnection) new URL(env.server.url() + "/mine/draw?mine_tp=1&mine_idx=9&round_id=1&room_id=0").openConnection();
        dig.setRequestProperty("Token", other.token); // another player dug the last spot from another room
        // getResponseCode sends the dig; it is the first of the two records counted later.
        assertEquals(200, dig.getResponseCode());
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1026);
        TextSwitcher records = game.findViewById(R.id.text_switcher);
        assertTrue("the big finds' record tells of it", TestEnv.await(() -> GameRoom.reads(records, "otherGame mining dig out rocketx1")));
        RecyclerView spots = game.findViewById(R.id.mine_items);
        // Waits for all GameApi.MINE_SPOTS spots in the adapter and at least one laid out, because
        // the first child is tapped next.
        assertTrue("the mine loads", TestEnv.await(() -> spots.getAdapter().getItemCount() == GameApi.MINE_SPOTS && spots.getChildCount() > 0));
        spots.getChildAt(0).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // When the tap shows MiningDrawTipsDialog first, confirming it is what lets the dig go
        // ahead.
        if (ShadowDialog.getLatestDialog() instanceof qsbk.app.live.widget.game.mining.MiningDrawTipsDialog)
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue("the server takes the dig's cost", TestEnv.await(() -> games.records.size() == 2));
        // Worked: 1000 less a 10-coin dig leaves 990.
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(GameRoom.balance(game))));
        assertTrue("the room's message of the big find opens its result", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof MiningDrawResultDialog));
        String tips = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
        // The tips name the viewer's nickname, player, and end with the prize, rocket.
        assertTrue(tips, tips.contains(" player ") && tips.endsWith(" rocket"));
    }

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    @Test
    public void backLeavesTheMineAndTellsTheServer() {
        // Two silver areas give the tab list two entries to move between.
        env.server.part(GameApi.class).silverMineAreas = 2;
        GameRoom room = new GameRoom(env);
        GameView game = room.open(1026);
        RecyclerView spots = game.findViewById(R.id.mine_items);
        assertTrue("the mine loads", TestEnv.await(() -> spots.getAdapter().getItemCount() == GameApi.MINE_SPOTS));
        RecyclerView areas = game.findViewById(R.id.tl_mining_area);
        assertTrue(TestEnv.await(() -> areas.getChildCount() == 2));
        areas.getChildAt(1).performClick(); // the player moves to the second area
        // One second of looper time lets the area switch settle before the visibility check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the mine shows", room.live.mGamePresenter.isGameContentVisible());
        // Counting earlier exits first means the wait below picks up only the one this back press
        // sends.
        int before = env.server.received("/mine/page/exit").size();
        room.live.onBackPressed();
        assertTrue("the server is told the player left the mine", TestEnv.await(() -> env.server.received("/mine/page/exit").size() == before + 1));
        assertTrue("the mine closes, the player stays in the room", !room.live.mGamePresenter.isGameContentVisible() && !room.live.isFinishing());

        // Counting earlier loads means the later wait needs a fresh page/info request made by
        // reopening the mine.
        int loads = env.server.received("/mine/page/info").size();
        room.open(1026); // opened again, the mine is back on the area the server opens it on
        List<?> tabs = ((MultiTypeAdapter) areas.getAdapter()).getItems();
        // After reopening, the first tab is expected to be selected and the second, chosen before
        // back, not.
        assertTrue("its tab is the one highlighted", TestEnv.await(() -> env.server.received("/mine/page/info").size() > loads
                && ((MiningTabItem) tabs.get(0)).isSelect() && !((MiningTabItem) tabs.get(1)).isSelect()));
    }
}
