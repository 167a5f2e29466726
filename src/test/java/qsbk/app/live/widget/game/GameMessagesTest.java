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

/** Game-server room messages reaching GamePresenter through LiveMessageParser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMessagesTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void gameServerMessagesOpenTheGameAndUpdateIt() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        long roomId = live.getRoomId();
        env.server.room().push(roomId, TestEnv.map("p", 49, "i", live.getAnchorId(), "o", 1, "t", System.currentTimeMillis(),
                "m", TestEnv.map("g", 1026, "r", 7, "st", 1)));
        assertTrue("a round-start message opens the game it names", TestEnv.await(() -> live.mGamePresenter.getGameId() == 1026));
        assertEquals(1026, live.mLive.gameId);
    }
}
