/*
 * Pushes room messages through the local server's room socket into a viewer's LivePullActivity and
 * checks how the game views react. Type 49 messages open the game they name, even when an entry in
 * their best-bettor list carries only a "t" key. A draw made by another account over HTTP makes a
 * notice appear in the room's chat, and tapping it opens the lottery. On the open lottery box,
 * draw messages add floating avatars only for the types and box the view handles, and type 162
 * drives the dream box countdown.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import org.robolectric.shadows.ShadowLooper;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** Game-server room messages reaching GamePresenter through LiveMessageParser; the lottery's rare-prize notice (225), others' draws on its open box (46, 47, 222; 48 is dropped), the dream box countdown (162). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMessagesTest {
    /**
     * Supplies env.server for pushes, accounts and the game part in every test.
     */
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    @Test
    public void gameServerMessagesOpenTheGameAndUpdateIt() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        long roomId = live.getRoomId();
        // "p" carries the message type, as the push helper below also uses it, and the nested "m"
        // names game 1026 under "g".
        env.server.room().push(roomId, TestEnv.map("p", 49, "i", live.getAnchorId(), "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("g", 1026, "r", 7, "st", 1)));
        assertTrue("a round-start message opens the game it names", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1026));
        // The room's own record of its game follows the message too.
        assertEquals(1026, live.mLive.gameId);
    }

    @Test
    public void aBestBettorWithoutAnAvatarKeepsTheRoundMessage() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        // The nested list's single entry holds only a "t" key; the message must still open its
        // game.
        env.server.room().push(live.getRoomId(), TestEnv.map("p", 49, "i", live.getAnchorId(), "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("g", 1026, "r", 7, "st", 1, "t", List.of(TestEnv.map("t", "avatar")))));
        assertTrue("the round still opens its game", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1026));
    }

    @Test
    public void aRareDrawElsewhereIsNoticedInTheRoomAndTheNoticeOpensTheLottery() throws Exception {
        GameRoom room = new GameRoom(env);
        GameApi games = env.server.part(GameApi.class);
        // Box "1" holds just this prize, so the draw can only win it and the notice's wording can
        // be predicted.
        games.lotteryPrizes.put("1", List.of(new GameApi.Prize("rocket", 3, 1, 100, 1)));
        LocalServer.Account lucky = env.server.addAccount("13800000022", "lucky", 100);
        // The draw goes over plain HttpURLConnection, so it runs outside the app's session;
        // getResponseCode below is what sends it.
        HttpURLConnection draw = (HttpURLConnection) new URL(env.server.url() + "/drawreward/draw?box_tp=1&box_idx=1&box_price=10").openConnection();
        // The Token header makes the server count the draw as the lucky account's.
        draw.setRequestProperty("Token", lucky.token); // the lucky player draws on another device
        assertEquals(200, draw.getResponseCode());
        RecyclerView chat = room.live.mRecyclerView;
        View[] notice = new View[1];
        assertTrue("the notice shows in the room's chat", TestEnv.await(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                TextView text = chat.getChildAt(i).findViewById(R.id.tv_content);
                // Rows without a tv_content view are passed over; a row matches when its text
                // contains the notice.
                if (text != null && text.getText().toString().contains("lucky won rocket")) notice[0] = chat.getChildAt(i);
            }
            return notice[0] != null;
        }));
        notice[0].performClick();
        // 1024 is the lottery, which the notice's tap must open.
        assertTrue("the tap opens the lottery box", TestEnv.await(() -> room.live.mGamePresenter.getGameId() == 1024));
    }

    /** A room message from the game server about the lottery box (g: the box, or the game for 162). */
    private void push(long roomId, int type, Map<String, Object> m) {
        // push writes into m, so callers must pass a mutable map such as TestEnv.map gives.
        m.put("u", TestEnv.map("i", 99, "n", "other", "a", "", "l", 1));
        // The sender id 99 matches the "u" entry added above.
        env.server.room().push(roomId, TestEnv.map("p", type, "i", 99, "o", 1, "t", System.currentTimeMillis(), "m", m));
    }

    @Test
    public void lotteryShowsOthersDrawsOnTheOpenBoxAndTheDreamBoxCountdown() {
        GameRoom room = new GameRoom(env);
        GameView game = room.open(1024);
        long roomId = room.live.getRoomId();
        ViewGroup item = game.findViewById(R.id.item_1);
        // The silver box counts as open once the last child of item_1 shows "10".
        assertTrue("the silver box opens", TestEnv.await(() -> "10".contentEquals(((TextView) item.getChildAt(item.getChildCount() - 1)).getText())));
        // The list grows as avatar views are added under the game view, which is what the counts
        // below measure.
        List<SimpleDraweeView> avatars = TestEnv.added(game, SimpleDraweeView.class);
        // type, box, item: a draw on the open box (46, 47, 222) rises over the item drawn; 48 and a draw on another box show nothing
        int[][] draws = {{46, 1, 1}, {48, 1, 4}, {47, 1, 2}, {46, 2, 5}, {222, 1, 10001}};
        // Each row is type, "g", "s": rows one, three and five are types 46, 47 and 222 on box 1
        // and add three avatars, while the 48 row and the box 2 row add none.
        for (int[] d : draws) push(roomId, d[0], TestEnv.map("g", d[1], "s", d[2]));
        assertTrue("the open box's draws show", TestEnv.await(() -> avatars.size() == 3));
        // Another simulated second lets any late additions arrive, so a count still at 3 shows the
        // other two were dropped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("and no other", 3, avatars.size());

        TextView dream = game.findViewById(R.id.tv_count_down_dream);
        push(roomId, 162, TestEnv.map("g", 1024, "d", 90));
        // 90 seconds shows as 01:30, or 01:29 if a tick passed before the check.
        assertTrue("the dream box's countdown starts from the server's seconds", TestEnv.await(() -> dream.getText().toString().matches("01:(30|29)")));
        assertEquals("it shows on the dream box only", View.INVISIBLE, game.findViewById(R.id.container_count_down).getVisibility());
        // A "d" of -1 closes the dream box, which stops the countdown at 00:00.
        push(roomId, 162, TestEnv.map("g", 1024, "d", -1));
        assertTrue("a closed dream box stops it", TestEnv.await(() -> "00:00".contentEquals(dream.getText())));
    }
}
