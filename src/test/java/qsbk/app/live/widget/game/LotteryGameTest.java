package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import testing.TestEnv;

/** The lottery box (game 1024): a draw paid from the server balance, opening on the prize the server drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void lotteryDrawIsPaidAndShowsTheServerPrize() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1024);
        assertTrue("the box config loads and shows the balance", TestEnv.await(() -> "1000".equals(GameRoom.balance(game))));
        View item = game.findViewById(R.id.item_1);
        TextView price = (TextView) ((ViewGroup) item).getChildAt(((ViewGroup) item).getChildCount() - 1);
        assertTrue("the price the server set shows on the item", TestEnv.await(() -> "10".contentEquals(price.getText())));
        item.performClick();
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes the price", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(GameRoom.balance(game))));
        String prize = games.records.get(0).prizes.get(0).name;
        assertTrue("the box opens on the prize the server drew", TestEnv.await(() -> {
            TextView card = live.findViewById(R.id.tv_card_name);
            return card != null && prize.contentEquals(card.getText());
        }));
    }
}
