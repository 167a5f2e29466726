package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import testing.TestEnv;

/** Mining (game 1026): a dig paid from the server balance, its big find announced to the room (159). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiningGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void miningDigIsPaidAndTheSpotShowsWhatTheServerFound() {
        GameApi games = env.server.part(GameApi.class);
        games.minePrizes.clear();
        games.minePrizes.add(new GameApi.Prize("rocket", 3, 1, 100, 1)); // a big prize
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1026);
        RecyclerView spots = game.findViewById(R.id.mine_items);
        assertTrue("the mine loads", TestEnv.await(() -> spots.getAdapter().getItemCount() == GameApi.MINE_SPOTS && spots.getChildCount() > 0));
        spots.getChildAt(0).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (ShadowDialog.getLatestDialog() instanceof qsbk.app.live.widget.game.mining.MiningDrawTipsDialog)
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue("the server takes the dig's cost", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(room.viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(GameRoom.balance(game))));
        assertTrue("the room's message of the big find opens its result", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof MiningDrawResultDialog));
        String tips = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString();
        assertTrue(tips, tips.contains(" player ") && tips.endsWith(" rocket"));
    }
}
