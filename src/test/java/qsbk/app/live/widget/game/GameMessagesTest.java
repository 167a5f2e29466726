package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

import app.live.LiveActivityHelper;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import server.GameApi;
import server.LocalServer;
import testing.TestEnv;

/** Game-server room messages reaching GamePresenter through LiveMessageParser; the lottery's rare-prize notice (225). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMessagesTest {
    @Rule public TestEnv env = new TestEnv();

    @After
    public void leaveRoom() {
        LiveBaseActivity living = LiveActivityHelper.getLivingActivity();
        if (living != null) living.finish(); // tests of this class share the process
    }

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

    @Test
    public void aRareDrawElsewhereIsNoticedInTheRoomAndTheNoticeOpensTheLottery() throws Exception {
        GameRoom room = new GameRoom(env);
        GameApi games = env.server.part(GameApi.class);
        games.lotteryPrizes.put("1", List.of(new GameApi.Prize("rocket", 3, 1, 100, 1)));
        LocalServer.Account lucky = env.server.addAccount("13800000022", "lucky", 100);
        HttpURLConnection draw = (HttpURLConnection) new URL(env.server.url() + "/drawreward/draw?box_tp=1&box_idx=1&box_price=10").openConnection();
        draw.setRequestProperty("Token", lucky.token); // the lucky player draws on another device
        assertEquals(200, draw.getResponseCode());
        RecyclerView chat = room.live.mRecyclerView;
        View[] notice = new View[1];
        assertTrue("the notice shows in the room's chat", TestEnv.await(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                TextView text = chat.getChildAt(i).findViewById(R.id.tv_content);
                if (text != null && text.getText().toString().contains("lucky won rocket")) notice[0] = chat.getChildAt(i);
            }
            return notice[0] != null;
        }));
        notice[0].performClick();
        assertTrue("the tap opens the lottery box", TestEnv.await(() -> room.live.mGamePresenter.getGameId() == 1024));
    }
}
