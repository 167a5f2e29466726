package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.live.LiveActivityHelper;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.kittygohome.KittyGameBetDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameGoHomeSucceedDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameStoreDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel;
import server.GameApi;
import testing.TestEnv;

/** Kitty go home (game 1028): a bet on an animal in the round the server runs, and its win; the store of lucky points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KittyGameTest {
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        LiveBaseActivity living = LiveActivityHelper.getLivingActivity();
        if (living != null) living.finish(); // tests of this class share the process
    }

    @Test
    public void kittyBetOnAnAnimalIsPaidAndItsWinShows() {
        GameApi games = env.server.part(GameApi.class);
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        games.clock = () -> base + SystemClock.uptimeMillis(); // the server's rounds run on the looper's clock, as the game's stages do
        Arrays.fill(games.kittyOdds, 0);
        games.kittyOdds[0] = 1; // the dog gets home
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
        assertTrue("the server takes one unit", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(1000 - games.kittyUnitPrice, env.server.accounts.get(room.viewer.id).coins);
        assertEquals("dog", games.records.get(0).box);
        assertTrue("the new balance shows", TestEnv.await(() -> String.valueOf(1000 - games.kittyUnitPrice).equals(GameRoom.balance(game))));
        assertEquals(1, model.getGameInfo().getGame().getTotalBetCount());
        TestEnv.await(() -> model.getGameInfo() == null || !model.getGameInfo().isGameBetingStage());
        KittyGameGoHomeSucceedDialog[] won = new KittyGameGoHomeSucceedDialog[1];
        assertTrue("the dog gets home and the win shows", TestEnv.await(() -> (won[0] = (KittyGameGoHomeSucceedDialog) live.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof KittyGameGoHomeSucceedDialog).findFirst().orElse(null)) != null));
        TextView reward = won[0].getDialog().findViewById(R.id.tv_reward_title);
        assertTrue(reward.getText().toString(), reward.getText().toString().contains(games.kittyWinPerUnit + "\u94bb"));
        assertEquals(1000 - games.kittyUnitPrice + games.kittyWinPerUnit, env.server.accounts.get(room.viewer.id).coins);
    }

    @Test
    public void storeListsTheGoodsAndExchangesThemForLuckyPoints() {
        GameRoom room = new GameRoom(env);
        GameApi games = env.server.part(GameApi.class);
        games.kittyScores.put(room.viewer.id, 150L); // points of earlier bets
        GameView game = room.open(1028);
        game.findViewById(R.id.iv_kitty_store).performClick();
        KittyGameStoreDialog[] store = new KittyGameStoreDialog[1];
        assertTrue("the store opens", TestEnv.await(() -> (store[0] = (KittyGameStoreDialog) room.live.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof KittyGameStoreDialog).findFirst().orElse(null)) != null));
        Dialog dialog = store[0].getDialog();
        TextView title = dialog.findViewById(R.id.tv_title);
        RecyclerView goods = dialog.findViewById(R.id.rv_content);
        assertTrue("the goods and the score load", TestEnv.await(() -> goods.getChildCount() == 1 && title.getText().toString().endsWith(" 150")));
        assertEquals("Kitty game goods score 100", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        goods.getChildAt(0).findViewById(R.id.tv_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the score left shows", TestEnv.await(() -> title.getText().toString().endsWith(" 50")));
        assertEquals(50L, (long) games.kittyScores.get(room.viewer.id));
        assertEquals("kitty frame", games.records.get(0).box);
    }
}
