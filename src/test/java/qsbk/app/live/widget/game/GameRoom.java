package qsbk.app.live.widget.game;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        live = env.enter(room);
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

    /** What the server answers as the account's other device asks for path. */
    static String get(TestEnv env, LocalServer.Account as, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(env.server.url() + path).openConnection();
        c.setRequestProperty("Token", as.token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String balance(GameView game) {
        return ((TextView) game.findViewById(R.id.tv_game_balance)).getText().toString();
    }
}
