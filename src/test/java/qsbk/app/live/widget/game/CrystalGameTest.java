package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import testing.TestEnv;

/** The crystal box (game 1027): a bet in the round the server runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrystalGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void crystalBetIsPaidAndTheBoxShowsTheServerCount() {
        // the round's countdown restarts itself for ever: frames wait for the looper's clock, which an unpaused choreographer would run on without end
        ShadowChoreographer.setPaused(true);
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1027);
        ViewGroup boxes = game.findViewById(R.id.ll_box_items);
        assertTrue("the round loads in its bet phase", TestEnv.await(() -> boxes.getChildAt(0).getTag() != null));
        boxes.getChildAt(0).performClick(); // the first bet option, 10 coins
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes the bet", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        TextView mine = boxes.getChildAt(0).findViewById(R.id.tv_my_bet);
        assertTrue("the box shows the bet the server counted", TestEnv.await(() -> mine.getText().toString().endsWith(":10")));
        assertEquals("990", GameRoom.balance(game));
    }
}
