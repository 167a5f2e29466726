/*
 * Checks the lottery box (game 1024) against the local server's GameApi. The first test seeds a
 * single prize for box type 2 and has a second account draw over HTTP so a notice exists. It then
 * opens the game in a GameRoom and follows the notice, the loaded balance, the item price, a paid
 * draw, the luck bar and the prize card. The second test checks that a box choice saved in
 * AccountStore is selected again when the game opens.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.config.AccountStore;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** The lottery box (game 1024): the notices of others' draws, a draw paid from the server balance, opening on the prize the server drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void lotteryDrawIsPaidAndShowsTheServerPrize() throws Exception {
        GameApi games = env.server.part(GameApi.class);
        // With only one prize listed for box type "2", the draw below can only return the rocket.
        games.lotteryPrizes.put("2", List.of(new GameApi.Prize("rocket", 3, 1, 100, 1)));
        LocalServer.Account lucky = env.server.addAccount("13800000022", "lucky", 100);
        HttpURLConnection draw = (HttpURLConnection) new URL(env.server.url() + "/drawreward/draw?box_tp=2&box_idx=1&box_price=100").openConnection();
        draw.setRequestProperty("Token", lucky.token); // another player drew from the gold box before
        // getResponseCode sends the request; this draw is the first of the two records counted
        // later.
        assertEquals(200, draw.getResponseCode());
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1024);
        TextSwitcher notices = game.findViewById(R.id.text_switcher);
        assertTrue("the notices tell of it (a long name cut short)", TestEnv.await(() -> GameRoom.reads(notices, "lu\u2026Game lottery gold.* rocketx1")));
        assertTrue("the box config loads and shows the balance", TestEnv.await(() -> "1000".equals(GameRoom.balance(game))));
        View item = game.findViewById(R.id.item_1);
        // The price label is taken as the item's last child.
        TextView price = (TextView) ((ViewGroup) item).getChildAt(((ViewGroup) item).getChildCount() - 1);
        assertTrue("the price the server set shows on the item", TestEnv.await(() -> "10".contentEquals(price.getText())));
        item.performClick();
        // Two records: the other player's earlier draw and this one.
        assertTrue("the server takes the price", TestEnv.await(() -> games.records.size() == 2));
        // Worked: the 1000 starting coins less the item's price of 10 leaves 990.
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(GameRoom.balance(game))));
        TextView luck = game.findViewById(R.id.tv_progress);
        android.widget.ProgressBar bar = game.findViewById(R.id.progress_bar);
        assertTrue("the box's luck bar counts the draw as the server counted it", TestEnv.await(() -> "1".contentEquals(luck.getText()) && bar.getProgress() == 1));
        // One draw shows as 1 on a bar whose maximum is 200.
        assertEquals(200, bar.getMax());
        // The expected name comes from the server's record of this draw (index 1), not from the
        // seeded list.
        String prize = games.records.get(1).prizes.get(0).name;
        assertTrue("the box opens on the prize the server drew", TestEnv.await(() -> {
            TextView card = live.findViewById(R.id.tv_card_name);
            return card != null && prize.contentEquals(card.getText());
        }));
    }

    /** The gold box chosen last time is chosen again when the game opens, and stays the saved choice. */
    @Test
    public void theSavedGoldBoxIsChosenAgain() {
        GameRoom room = new GameRoom(env);
        // Saved before open(), so the game reads "2" as it starts; that value is expected to
        // select item_box_3, not item_box_2.
        AccountStore.INSTANCE.setLotteryBoxItem("2");
        GameView game = room.open(1024);
        View gold = game.findViewById(R.id.item_box_3);
        assertTrue("the gold box is chosen", TestEnv.await(gold::isSelected));
        assertFalse("the star box is not", game.findViewById(R.id.item_box_2).isSelected());
        assertEquals("2", AccountStore.INSTANCE.getLotteryBoxItem());
    }
}
