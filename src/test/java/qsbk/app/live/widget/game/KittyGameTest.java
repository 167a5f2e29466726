package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.kittygohome.KittyGameBetDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel;
import server.GameApi;
import testing.TestEnv;

/** Kitty go home (game 1028): a bet on an animal in the round the server runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KittyGameTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void kittyBetOnAnAnimalIsPaidAndCounted() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1028);
        KittyGameViewModel model = new ViewModelProvider(live).get(KittyGameViewModel.class);
        assertTrue("the round loads in its bet stage", TestEnv.await(() -> model.getGameInfo() != null && model.getGameInfo().isGameBetingStage()));
        KittyGameBetDialog bet = KittyGameBetDialog.Companion.of(model.getKittyGameBetInfoByAnimalId("dog")); // as a tap on the dog opens it
        bet.show(live);
        TestEnv.await(() -> bet.getDialog() != null && bet.getDialog().isShowing());
        bet.getDialog().findViewById(R.id.iv_add).performClick();
        bet.getDialog().findViewById(R.id.tv_exchange).performClick();
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes one unit", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(1000 - games.kittyUnitPrice, env.server.accounts.get(room.viewer.id).coins);
        assertEquals("dog", games.records.get(0).box);
        assertTrue("the new balance shows", TestEnv.await(() -> String.valueOf(1000 - games.kittyUnitPrice).equals(GameRoom.balance(game))));
        assertEquals(1, model.getGameInfo().getGame().getTotalBetCount());
    }
}
