package qsbk.app.live.widget.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import testing.TestEnv;

/** The game rules web dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHelpTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void helpButtonOpensTheRulesWebDialog() {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        room.open(1024);
        live.mGamePresenter.mGameView.findViewById(R.id.btn_help).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof GameWebHelpDialog);
        GameWebHelpDialog help = (GameWebHelpDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        WebView page = help.findViewById(R.id.webview);
        assertTrue("the rules page loads", shadowOf(page).getLastLoadedUrl().endsWith("/activityWeb/game/rule.html"));
    }
}
