/*
 * Plays kitty go home (game 1028) end to end against the local server's GameApi. The tests cover a
 * bet placed through the bet dialog, round results pushed to a room where the game is not open,
 * and the lucky-points store. dogGetsHome ties the server's rounds to the Robolectric looper's
 * clock and sets the odds the tests rely on for the dog to win, so idling the looper moves the app
 * and the server through a round together. shown picks a dialog fragment out of the activity by
 * type.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.kittygohome.KittyGameBetDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameGoHomeFailedDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameGoHomeSucceedDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameStoreDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** Kitty go home (game 1028): a bet on an animal in the round the server runs, and its win; the store of lucky points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the bet's round loads only in the first of the process's kitty games
public class KittyGameTest {
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        TestEnv.leaveRoom(); // tests of this class share the process
    }

    /** The game server with its rounds on the looper's clock (as the game's stages run), where the dog always gets home. */
    private GameApi dogGetsHome() {
        GameApi games = env.server.part(GameApi.class);
        // base is the wall-clock time at uptime zero, so base + uptimeMillis advances exactly as
        // far as the main looper is idled.
        long base = System.currentTimeMillis() - SystemClock.uptimeMillis();
        games.clock = () -> base + SystemClock.uptimeMillis();
        // Every odds entry is zeroed and index 0 is set to 1; the tests count on this to make the
        // dog win each round.
        Arrays.fill(games.kittyOdds, 0);
        games.kittyOdds[0] = 1;
        return games;
    }

    /** The dialog of this type the room shows, once it shows. */
    private static <T> T shown(LivePullActivity live, Class<T> type) {
        // The one-element array carries the match out of the lambda; if the wait ends without one,
        // cast(null) returns null, which the callers' assertNotNull reports.
        Object[] found = new Object[1];
        TestEnv.await(() -> (found[0] = live.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null)) != null);
        return type.cast(found[0]);
    }

    @Test
    public void kittyBetOnAnAnimalIsPaidAndItsWinShows() {
        GameApi games = dogGetsHome();
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1028);
        // Taken from the activity's ViewModelProvider, so the test reads the instance held for
        // this activity rather than making its own.
        KittyGameViewModel model = new ViewModelProvider(live).get(KittyGameViewModel.class);
        assertTrue("the round loads in its bet stage", TestEnv.await(() -> model.getGameInfo() != null && model.getGameInfo().isGameBetingStage()));
        KittyGameBetDialog bet = KittyGameBetDialog.Companion.of(model.getKittyGameBetInfoByAnimalId("dog")); // as a tap on the dog opens it
        bet.show(live);
        TestEnv.await(() -> bet.getDialog() != null && bet.getDialog().isShowing());
        // Adding once before exchanging is what makes the server record exactly one unit.
        bet.getDialog().findViewById(R.id.iv_add).performClick();
        bet.getDialog().findViewById(R.id.tv_exchange).performClick();
        assertTrue("the server takes one unit", TestEnv.await(() -> games.records.size() == 1));
        // One unit costs the server's kittyUnitPrice, so the balance drops by exactly that.
        assertEquals(1000 - games.kittyUnitPrice, env.server.accounts.get(room.viewer.id).coins);
        assertEquals("dog", games.records.get(0).box);
        assertTrue("the new balance shows", TestEnv.await(() -> String.valueOf(1000 - games.kittyUnitPrice).equals(GameRoom.balance(game))));
        assertEquals(1, model.getGameInfo().getGame().getTotalBetCount());
        // Waits for the bet stage to end (or the info to clear) so the result can come; this wait
        // is not asserted, and the dialog lookup below is the check.
        TestEnv.await(() -> model.getGameInfo() == null || !model.getGameInfo().isGameBetingStage());
        KittyGameGoHomeSucceedDialog won = shown(live, KittyGameGoHomeSucceedDialog.class);
        assertNotNull("the dog gets home and the win shows", won);
        TextView reward = won.getDialog().findViewById(R.id.tv_reward_title);
        assertTrue(reward.getText().toString(), reward.getText().toString().contains(games.kittyWinPerUnit + "\u94bb"));
        // Worked: 1000 less one unit's price, plus kittyWinPerUnit for the one unit on the winning
        // dog.
        assertEquals(1000 - games.kittyUnitPrice + games.kittyWinPerUnit, env.server.accounts.get(room.viewer.id).coins);
    }

    /** What the player's other device does: asks for the round now running and lays one unit on the line. */
    private void betElsewhere(LocalServer.Account me, int line) throws Exception {
        // Both requests go out with the viewer's token, so the server books the bet to this
        // account without the app taking part.
        String info = GameRoom.get(env, me, "/miaozai_gohome/game/info");
        // The running round's id is read from game.id in the info reply and sent back as game_id.
        String round = JsonParser.parseString(info).getAsJsonObject().getAsJsonObject("game").get("id").getAsString();
        String bet = GameRoom.get(env, me, "/miaozai_gohome/game/select?game_id=" + round + "&line_id=" + line + "&count=1");
        // err must be 0; the reply body is the message shown when it is not.
        assertEquals(bet, 0, JsonParser.parseString(bet).getAsJsonObject().get("err").getAsInt());
    }

    @Test
    public void theRoundsResultPushedToTheRoomShowsTheWinAndTheLoss() throws Exception {
        GameApi games = dogGetsHome();
        GameRoom room = new GameRoom(env); // the game is not opened in this room: the result comes over the room's socket (310)
        betElsewhere(room.viewer, 1); // on the dog
        // Because the server clock follows uptime, idling the looper also moves the server's round
        // forward.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS); // to the end of the round
        KittyGameGoHomeSucceedDialog won = shown(room.live, KittyGameGoHomeSucceedDialog.class);
        assertNotNull("the dog gets home and the win shows", won);
        TextView reward = won.getDialog().findViewById(R.id.tv_reward_title);
        assertTrue(reward.getText().toString(), reward.getText().toString().contains(games.kittyWinPerUnit + "\u94bb"));
        // coins holds the balance after the first round's win, so the second round's loss can be
        // checked against it.
        long coins = 1000 - games.kittyUnitPrice + games.kittyWinPerUnit;
        assertEquals(coins, env.server.accounts.get(room.viewer.id).coins);
        betElsewhere(room.viewer, 2); // on the horse, the next round
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        KittyGameGoHomeFailedDialog lost = shown(room.live, KittyGameGoHomeFailedDialog.class);
        assertNotNull("the dog gets home again: the loss shows", lost);
        TextView title = lost.getDialog().findViewById(R.id.tv_title);
        assertEquals("Kitty game go home succeed cur through Kitty game animal dog", title.getText().toString());
        // The losing round costs only the unit price, and nothing is added back.
        assertEquals(coins - games.kittyUnitPrice, env.server.accounts.get(room.viewer.id).coins);
        room.open(1028); // the game now: a bet on the horse is told how long it has not got home
        KittyGameViewModel model = new ViewModelProvider(room.live).get(KittyGameViewModel.class);
        assertTrue(TestEnv.await(() -> model.getGameInfo() != null));
        KittyGameBetDialog bet = KittyGameBetDialog.Companion.of(model.getKittyGameBetInfoByAnimalId("horse"));
        bet.show(room.live);
        TestEnv.await(() -> bet.getDialog() != null && bet.getDialog().isShowing());
        TextView hint = bet.getDialog().findViewById(R.id.tv_title);
        // The count 2 in the hint matches the two rounds in a row the dog has just won.
        assertEquals("Kitty game animal bet title2 2\u5c40 Kitty game animal horse", hint.getText().toString());
    }

    @Test
    public void storeListsTheGoodsAndExchangesThemForLuckyPoints() {
        GameRoom room = new GameRoom(env);
        GameApi games = env.server.part(GameApi.class);
        games.kittyScores.put(room.viewer.id, 150L); // points of earlier bets
        GameView game = room.open(1028);
        game.findViewById(R.id.iv_kitty_store).performClick();
        KittyGameStoreDialog store = shown(room.live, KittyGameStoreDialog.class);
        assertNotNull("the store opens", store);
        Dialog dialog = store.getDialog();
        TextView title = dialog.findViewById(R.id.tv_title);
        RecyclerView goods = dialog.findViewById(R.id.rv_content);
        // Waits for the single goods row and for the title to end with the 150 points seeded
        // above.
        assertTrue("the goods and the score load", TestEnv.await(() -> goods.getChildCount() == 1 && title.getText().toString().endsWith(" 150")));
        assertEquals("Kitty game goods score 100", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        // Tapping exchange opens a confirmation dialog, and only its positive button sends the
        // exchange.
        goods.getChildAt(0).findViewById(R.id.tv_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("the score left shows", TestEnv.await(() -> title.getText().toString().endsWith(" 50")));
        // Worked: 150 points less the goods' 100 leaves 50 on the server.
        assertEquals(50L, (long) games.kittyScores.get(room.viewer.id));
        // The exchange is recorded like a bet, with the goods' name kept in box.
        assertEquals("kitty frame", games.records.get(0).box);
    }

    @Test
    public void storeOffersNoExchangeTheLuckyPointsDoNotCover() {
        GameRoom room = new GameRoom(env);
        env.server.part(GameApi.class).kittyScores.put(room.viewer.id, 80L); // the goods cost 100 points (and 50 diamonds)
        GameView game = room.open(1028);
        game.findViewById(R.id.iv_kitty_store).performClick();
        Dialog dialog = shown(room.live, KittyGameStoreDialog.class).getDialog();
        TextView title = dialog.findViewById(R.id.tv_title);
        RecyclerView goods = dialog.findViewById(R.id.rv_content);
        assertTrue("the goods and the score load", TestEnv.await(() -> goods.getChildCount() == 1 && title.getText().toString().endsWith(" 80")));
        goods.getChildAt(0).findViewById(R.id.tv_exchange).performClick();
        // With 80 points against a price of 100, the tap opens no new dialog, so the store's own
        // dialog is still the latest one.
        assertSame("no exchange to confirm", dialog, ShadowDialog.getLatestDialog());
    }
}
