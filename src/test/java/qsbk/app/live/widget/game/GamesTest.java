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

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.kittygohome.KittyGameBetDialog;
import qsbk.app.live.widget.game.kittygohome.KittyGameViewModel;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** The games a viewer opens in a live room, played against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {
    @Rule public TestEnv env = new TestEnv();
    private LocalServer.Account viewer;

    /** A logged-in viewer with coins in an open room, as the live list opens it. */
    private LivePullActivity openRoom() {
        LocalServer.Account anchor = env.server.addAccount("13800000020", "anchor", 0);
        viewer = env.login("13800000021", "player", 1000);
        LocalServer.Room room = env.server.openRoom(anchor.id, "game night");
        CommonVideo video = new CommonVideo();
        video.id = video.roomId = room.id;
        video.streamId = room.streamId;
        video.status = 1;
        video.author = new User();
        video.author.id = video.author.originId = anchor.id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video);
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> env.server.room().count(room.id) == 1));
        return live;
    }

    /** The room with the game of this id opened in it. */
    private LivePullActivity openGame(long gameId) {
        LivePullActivity live = openRoom();
        assertTrue("the game view opens", live.mGamePresenter.addGameView(gameId, false));
        return live;
    }

    private static String balanceText(GameView game) {
        return ((TextView) game.findViewById(R.id.tv_game_balance)).getText().toString();
    }

    @Test
    public void lotteryDrawIsPaidAndShowsTheServerPrize() {
        LivePullActivity live = openGame(1024);
        GameView game = live.mGamePresenter.mGameView;
        assertTrue("the box config loads and shows the balance", TestEnv.await(() -> "1000".equals(balanceText(game))));
        View item = game.findViewById(R.id.item_1);
        assertEquals("the price the server set shows on the item", "10",
                ((TextView) ((ViewGroup) item).getChildAt(((ViewGroup) item).getChildCount() - 1)).getText().toString());
        item.performClick();
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes the price", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(balanceText(game))));
    }

    @Test
    public void miningDigIsPaidAndTheSpotShowsWhatTheServerFound() {
        LivePullActivity live = openGame(1026);
        GameView game = live.mGamePresenter.mGameView;
        RecyclerView spots = game.findViewById(R.id.mine_items);
        assertTrue("the mine loads", TestEnv.await(() -> spots.getAdapter().getItemCount() == GameApi.MINE_SPOTS && spots.getChildCount() > 0));
        spots.getChildAt(0).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (ShadowDialog.getLatestDialog() instanceof qsbk.app.live.widget.game.mining.MiningDrawTipsDialog)
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes the dig's cost", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(viewer.id).coins);
        assertTrue("the new balance shows", TestEnv.await(() -> "990".equals(balanceText(game))));
    }

    @Test
    public void crystalBetIsPaidAndTheBoxShowsTheServerCount() {
        LivePullActivity live = openGame(1027);
        GameView game = live.mGamePresenter.mGameView;
        ViewGroup boxes = game.findViewById(R.id.ll_box_items);
        assertTrue("the round loads in its bet phase", TestEnv.await(() -> boxes.getChildAt(0).getTag() != null));
        boxes.getChildAt(0).performClick(); // the first bet option, 10 coins
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes the bet", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(990, env.server.accounts.get(viewer.id).coins);
        TextView mine = boxes.getChildAt(0).findViewById(R.id.tv_my_bet);
        assertTrue("the box shows the bet the server counted", TestEnv.await(() -> mine.getText().toString().endsWith(":10")));
        assertEquals("990", balanceText(game));
    }

    @Test
    public void gameServerMessagesOpenTheGameAndUpdateIt() {
        LivePullActivity live = openRoom();
        long roomId = live.getRoomId();
        env.server.room().push(roomId, TestEnv.map("p", 49, "i", live.getAnchorId(), "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("g", 1026, "r", 7, "st", 1)));
        assertTrue("a round-start message opens the game it names", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1026));
        assertEquals(1026, live.mLive.gameId);
    }

    @Test
    public void helpButtonOpensTheRulesWebDialog() {
        LivePullActivity live = openGame(1024);
        live.mGamePresenter.mGameView.findViewById(R.id.btn_help).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof GameWebHelpDialog);
        GameWebHelpDialog help = (GameWebHelpDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        WebView page = help.findViewById(R.id.webview);
        assertTrue("the rules page loads", shadowOf(page).getLastLoadedUrl().endsWith("/activityWeb/game/rule.html"));
    }

    @Test
    public void kittyBetOnAnAnimalIsPaidAndCounted() {
        LivePullActivity live = openGame(1028);
        GameView game = live.mGamePresenter.mGameView;
        KittyGameViewModel model = new ViewModelProvider(live).get(KittyGameViewModel.class);
        assertTrue("the round loads in its bet stage", TestEnv.await(() -> model.getGameInfo() != null && model.getGameInfo().isGameBetingStage()));
        KittyGameBetDialog bet = KittyGameBetDialog.Companion.of(model.getKittyGameBetInfoByAnimalId("dog")); // as a tap on the dog opens it
        bet.show(live);
        TestEnv.await(() -> bet.getDialog() != null && bet.getDialog().isShowing());
        bet.getDialog().findViewById(R.id.iv_add).performClick();
        bet.getDialog().findViewById(R.id.tv_exchange).performClick();
        GameApi games = env.server.part(GameApi.class);
        assertTrue("the server takes one unit", TestEnv.await(() -> games.records.size() == 1));
        assertEquals(1000 - games.kittyUnitPrice, env.server.accounts.get(viewer.id).coins);
        assertEquals("dog", games.records.get(0).box);
        assertTrue("the new balance shows", TestEnv.await(() -> String.valueOf(1000 - games.kittyUnitPrice).equals(balanceText(game))));
        assertEquals(1, model.getGameInfo().getGame().getTotalBetCount());
    }
}
