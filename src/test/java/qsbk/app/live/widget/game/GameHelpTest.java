/*
 * Checks that each game's rule and record buttons open the right page and that JS bridge calls
 * from those pages act on the room. A viewer's room opens the lottery (1024), then doGameOption
 * switches to kitty go home (1028) and to mining (1026). The lottery's pages are dialogs found
 * through ShadowDialog, kitty's are a dialog fragment found through the fragment manager, and
 * mining's rules start FullScreenWebActivity. WebBridgeTest.call sends a named plugin call into a
 * page's WebView, so "close" and "noble" are exercised without page script.
 */
package qsbk.app.live.widget.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import qsbk.app.core.web.ui.WebBridgeTest;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.live.widget.game.kittygohome.KittyGameWebViewDialog;
import testing.TestEnv;

/** The games' rule and record pages, opened from each game's buttons: the web dialogs that host the JS plugins, or the full-screen page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHelpTest {
    @Rule public TestEnv env = new TestEnv();

    /** The kitty game's web dialog now showing, or null once it is gone. */
    private static KittyGameWebViewDialog kittyPage(LivePullActivity live) {
        // The first fragment of that class is taken; once it has been removed from the manager
        // this gives null.
        return (KittyGameWebViewDialog) live.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KittyGameWebViewDialog).findFirst().orElse(null);
    }

    /** The next screen started of this class (others started meanwhile are passed over), or null. */
    private static Intent started(String type) {
        Intent[] found = new Intent[1];
        TestEnv.await(() -> {
            // Started intents are drained in order until one names the class; those passed over
            // are consumed and no later getNextStartedActivity call sees them.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && type.equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void eachGamesRuleAndRecordPagesOpenFromItsButtonsAndHostThePlugins() throws Exception {
        GameRoom room = new GameRoom(env);
        LivePullActivity live = room.live;
        GameView game = room.open(1024);
        game.findViewById(R.id.btn_help).performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof GameWebHelpDialog);
        GameWebHelpDialog rule = (GameWebHelpDialog) ShadowDialog.getLatestDialog();
        // Only the path's end is checked, so the server's host and port may be anything.
        assertTrue("the rules page loads", shadowOf((WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/activityWeb/game/rule.html"));
        // Calls the page's close plugin as the page's own script would.
        WebBridgeTest.call(rule.findViewById(R.id.webview), "close", "", "{}");
        // Asserted at once, not awaited, so the close call must take effect synchronously.
        assertFalse("the page's close call closes it", rule.isShowing());
        game.findViewById(R.id.btn_mvp).performClick();
        // Waits until a dialog other than the closed rules dialog is the latest, that is, the
        // record page.
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != rule);
        WebView rank = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue("the week rank loads", shadowOf(rank).getLastLoadedUrl().endsWith("/v1/drawreward/rank/week"));
        WebBridgeTest.call(rank, "noble", "open_noble", "{}");
        // The started noble screen shows the plugin acted from the room and not only inside the
        // page.
        assertNotNull("a plugin the page calls acts from the room", started("qsbk.app.live.ui.noble.NobleActivity"));
        ShadowDialog.getLatestDialog().dismiss();

        live.doGameOption(1028); // the game menu switches to kitty go home
        TestEnv.await(() -> live.mGamePresenter.getGameId() == 1028);
        live.mGamePresenter.mGameView.findViewById(R.id.btn_help).performClick();
        assertTrue(TestEnv.await(() -> kittyPage(live) != null));
        // The kitty dialog's web view has the id web_view, unlike webview in the lottery's
        // dialogs.
        WebView kittyRule = kittyPage(live).getDialog().findViewById(R.id.web_view);
        // contains is used because pop_name appears among the URL's parameters.
        assertTrue(shadowOf(kittyRule).getLastLoadedUrl().contains("pop_name=game_gohome_rule"));
        WebBridgeTest.call(kittyRule, "close", "", "{}");
        assertTrue("the page's close call closes it", TestEnv.await(() -> kittyPage(live) == null));
        live.mGamePresenter.mGameView.findViewById(R.id.btn_mvp).performClick();
        assertTrue(TestEnv.await(() -> kittyPage(live) != null));
        WebView kittyRecord = kittyPage(live).getDialog().findViewById(R.id.web_view);
        assertTrue(shadowOf(kittyRecord).getLastLoadedUrl().contains("pop_name=game_gohome_record"));
        WebBridgeTest.call(kittyRecord, "noble", "open_noble", "{}");
        assertNotNull(started("qsbk.app.live.ui.noble.NobleActivity"));
        // The kitty page is dismissed before the next game is opened.
        kittyPage(live).dismiss();

        live.doGameOption(1026); // mining: its rules open full screen, once the page answers
        TestEnv.await(() -> live.mGamePresenter.getGameId() == 1026);
        live.mGamePresenter.mGameView.findViewById(R.id.btn_help).performClick();
        Intent page = started("qsbk.app.core.web.ui.FullScreenWebActivity");
        assertNotNull(page);
        // The URL is also the assertion's message, so a failure shows what was loaded.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/appWebPage/mining/silver.html"));
    }
}
