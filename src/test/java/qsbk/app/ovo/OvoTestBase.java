/*
 * Shared setup and navigation for the Robolectric 1v1 tests; each test gets its own TestEnv rule
 * with its local server. Helpers add online anchors to the server's 1v1 part, lay out and scan
 * view trees, and follow screen starts: next() polls for the next started intent and builds that
 * activity, and the longer routes (anchorScreen, browse, matchCall) chain it from the main screen.
 * Some helpers assume earlier steps: anchorScreen reads the logged-in user, and matchCall waits
 * for the review check before routing. Waiting mixes main-looper idling with real sleeps because
 * some work runs on other threads.
 */
package qsbk.app.ovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.AccountStore;
import app.config.CollectionUtils;
import qsbk.app.ovo.model.RecommendUser;
import com.alibaba.android.arouter.launcher.ARouter;
import qsbk.app.core.model.Ovo;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import app.config.ReviewChecker;
import qsbk.app.core.widget.dialog.DialogBuilder;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.ovo.charm.CharmRankActivity;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.live.OvoListTabFragment;
import server.LocalServer;
import server.OvoApi;
import server.ShellApi;
import testing.TestEnv;

/** What the 1v1 tests share: the stand-ins, online anchors, the way to the 1v1 tab and its show-video list, a matched call. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OvoTestBase {
    /**
     * JUnit creates a fresh test instance per test, so every test gets its own TestEnv and server
     * state.
     */
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * The 1v1 part of the local server, where anchors, calls and voices are kept and inspected.
     */
    OvoApi ovo() {
        return env.server.part(OvoApi.class);
    }

    /** An online anchor with a show video, a caller with coins, and the 1v1 tab in the launch config. */
    OvoApi.Anchor anchorOnline(String name, int price) {
        // The account number's suffix is 1000 plus the current anchor count, so the first anchor
        // added gets suffix 1000 and the second 1001, keeping numbers distinct as long as anchors
        // are only added; each anchor starts with zero coins and is put online at the given price.
        OvoApi.Anchor a = ovo().online(ovo().addAnchor(env.server.addAccount("1390000" + (1000 + ovo().anchors.size()), name, 0), price));
        a.showVideo = "http://127.0.0.1/show.mp4";
        return a;
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out; a fixed 1080 by 1920
     * pass makes rows available to findViewHolderForAdapterPosition in a window that was never
     * drawn.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Depth-first, parent before children, adding the text of every TextView to out and returning
     * that same list; other leaves add nothing.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Restores the interrupt flag rather than dropping it; any later sleep then throws at once and
     * is caught here again, so the loops stop pausing.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * At most 200 rounds, each idling the main looper 100 ms and, if nothing started, sleeping 50
     * ms of real time before failing the assertion below.
     */
    static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        // ARouter runs the route's interceptors on its own threads: give them real time too
        for (int i = 0; i < 200 && next[0] == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] == null) sleep(50);
        }
        assertNotNull("a screen is started", next[0]);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The logged-in user, a verified woman, takes the 1v1 entry of the live list: her anchor screen, once her 1v1 config is applied. */
    OvoAnchorActivity anchorScreen() {
        // The user is rewritten and saved back with setUser before MainActivity is built, so the
        // gender entry below sees the new fields; without a logged-in user this line throws.
        User user = AccountManager.getInstance().getUser();
        user.gender = "f";
        user.setVerifyCode(2, 0);
        AccountManager.getInstance().setUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startOvoDistinguishGender();
        OvoAnchorActivity anchor = (OvoAnchorActivity) next(main);
        // The prepare request shows the anchor screen asked for its config; the 20 rounds below
        // then give the reply about two seconds of looper time and 400 ms of real time to be
        // applied.
        assertTrue(TestEnv.await(() -> env.server.received("/v1/onematch/anchor/prepare4date").size() > 0));
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); sleep(20); } // its reply is applied
        return anchor;
    }

    OvoShowVideoListActivity browse(String anchorName) {
        // The tab order is set on the shell part before the launch config is refreshed, so the
        // refreshed config lists the 1v1 tab.
        env.server.part(ShellApi.class).tabOrder.addAll(List.of("live", "1v1", "message", "me"));
        LaunchConfigHelper.update(null);
        assertTrue("the launch config lists the 1v1 tab", TestEnv.await(() -> AccountStore.INSTANCE.getLaunchTabOrder().contains("1v1")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "1v1")).setup().get();
        ReviewChecker.checkReviewStateIfNeed(main, null, true); // as the splash does: a new install counts as in review until the server says
        assertTrue("the server ends the review state", TestEnv.await(() -> !ReviewChecker.sInReview));
        OvoListTabFragment tab = (OvoListTabFragment) main.getSupportFragmentManager().findFragmentByTag("1v1");
        assertNotNull("the 1v1 tab shows", tab);
        // Exactly one row is expected, so callers must have put exactly one anchor online.
        assertTrue("the tab lists the online anchor", TestEnv.await(() -> tab.mRefreshRecyclerView.getData() != null && tab.mRefreshRecyclerView.getData().size() == 1));
        RecyclerView rv = laidOut(tab.mRefreshRecyclerView.getRecyclerView());
        assertTrue(texts(rv, new ArrayList<>()).contains(anchorName));
        // Row 0 is that anchor; tapping it opens her show-video list, which next() builds.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return (OvoShowVideoListActivity) next(main);
    }

    static RecyclerView listOf(OvoShowVideoListActivity list) {
        // The page view wraps the RecyclerView; the inner one is laid out so its rows exist.
        return laidOut(((qsbk.app.core.widget.PageRefreshRecyclerView<?>) list.findViewById(R.id.ovo_show_video_list_aty_rrv)).getRecyclerView());
    }

    /** The system match push's route for the anchor's room, accepted: the call rings at the anchor. */
    OvoUserActivity matchCall(OvoApi.Anchor anchor) {
        // Both permissions are granted first so accepting the match does not stop at a permission
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewChecker.checkReviewStateIfNeed(main, null, true);
        // Waits until the review flag matches the server's review setting and the mask info was
        // fetched; the result of this wait is not asserted.
        TestEnv.await(() -> ReviewChecker.sInReview == (env.server.review == 1) && env.server.received("/v1/review/mask/info").size() > 0);
        // the system match push (sys1v1_mc) opens this route with the anchor's room
        ARouter.getInstance().build("/ovo/match").withString("fake_call_room_id", String.valueOf(anchor.roomId))
                .withString("mate_situation", "online").navigation(main);
        Activity match = next(main);
        // The name is fixed, so this helper works only with an anchor named anna.
        assertTrue("the matched anchor shows", TestEnv.await(() -> "anna".contentEquals(((TextView) match.findViewById(R.id.ovo_match_dialog_name)).getText())));
        match.findViewById(R.id.ovo_match_dialog_accept).performClick();
        OvoUserActivity call = (OvoUserActivity) next(match);
        // The server keys calls by room id, the same id passed in the route.
        assertTrue("the call rings at the matched anchor", TestEnv.await(() -> ovo().calls.containsKey(anchor.roomId)));
        return call;
    }

}
