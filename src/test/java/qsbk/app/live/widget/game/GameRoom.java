package qsbk.app.live.widget.game;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.LocalServer;
import testing.TestEnv;

/** The games' tests share this: a logged-in viewer with 1000 coins in an open room, as the live list opens it. */
final class GameRoom {
    LocalServer.Account viewer;
    LivePullActivity live;

    GameRoom(TestEnv env) {
        LocalServer.Account anchor = env.server.addAccount("13800000020", "anchor", 0);
        viewer = env.login("13800000021", "player", 1000);
        LocalServer.Room room = env.server.openRoom(anchor.id, "game night");
        CommonVideo video = TestEnv.listed(room);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video);
        live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        assertTrue("the room's socket joins the room", TestEnv.await(() -> env.server.room().count(room.id) == 1));
    }

    /** The room with the game of this id opened in it, as GamePresenter opens a game by its id. */
    GameView open(long gameId) {
        assertTrue("the game view opens", live.mGamePresenter.addGameView(gameId, false));
        return live.mGamePresenter.mGameView;
    }

    /** Whether the ticker's line matches: under Robolectric the ViewAnimator shadow counts the shown child apart from the
     *  one TextSwitcher writes to, so the line is looked for in either child. */
    static boolean reads(android.widget.TextSwitcher ticker, String regex) {
        for (int i = 0; i < ticker.getChildCount(); i++)
            if (((android.widget.TextView) ticker.getChildAt(i)).getText().toString().matches(regex)) return true;
        return false;
    }

    static String balance(GameView game) {
        return ((TextView) game.findViewById(R.id.tv_game_balance)).getText().toString();
    }
}
