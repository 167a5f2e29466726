/*
 * Drives the guard flow end to end against the local server held by the TestEnv rule. Each test
 * seeds accounts and a room, opens LivePullActivity and waits until the server counts the viewer
 * in the room. Robolectric only records the Intents the app starts, so each step reads the next
 * started Intent and builds that activity itself. Steps that wait on server replies poll with
 * TestEnv.await. The final checks read the server's own maps (accounts, guards, packs, bags) to
 * confirm that what the UI did was recorded.
 */
package qsbk.app.live.ui.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.util.concurrent.ConcurrentHashMap;

import app.config.ConfigManager;
import app.live.starter.AccountManager;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.live.R;
import qsbk.app.live.ui.LivePullActivity;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** Guarding an anchor from a live room: a privilege's detail, buy a guard month, then find oneself in the member rank and the anchor in the month rank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuardTest {
    @Rule public TestEnv env = new TestEnv();

    /**
     * Depth-first search for a TextView whose text equals the string. A hidden match does not end
     * the search, because the parent loop goes on to later children. The result is therefore true
     * if any matching TextView is shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Same depth-first walk as shows, but it ignores visibility and returns the first matching
     * TextView, or null when none matches.
     */
    private static View label(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void buyingAGuardMonthPaysFromTheBalanceAndRanksTheBuyer() {
        // The anchor starts with no coins and the viewer with 150, so buying the 100-coin month
        // must leave exactly 50.
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account viewer = env.login("13800000001", "viewer", 150);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        CommonVideo video = TestEnv.listed(room);
        video.author.origin = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video);
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class, intent).setup().get();
        // A count of one means the viewer has joined the room, so its guard entry is live before
        // it is clicked.
        assertTrue(TestEnv.await(() -> env.server.room().count(room.id) == 1));

        live.findViewById(R.id.tv_guard_count_1).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuardActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the Intent, so the guard page is built from it here.
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class, open).setup().get();
        assertTrue("the renew tab shows the stand-in's offers", TestEnv.await(() -> {
            View pay = guard.findViewById(R.id.btn_pay);
            return pay != null && pay.isShown();
        }));
        // The click goes to the row holding the label rather than to the TextView itself; a
        // missing label leaves badge null and fails the test on the next line.
        View badge = label(guard.findViewById(R.id.recycler_view_privileges), "guard badge");
        ((View) badge.getParent()).performClick();
        assertEquals("its detail shows", "guard badge",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_privilege)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        guard.findViewById(R.id.btn_pay).performClick(); // the first offer: one month, 100 coins
        // Worked number: 150 starting coins minus the 100-coin first offer leaves 50, read
        // straight from the server's account record.
        assertTrue("the month is paid from the balance", TestEnv.await(() -> env.server.accounts.get(viewer.id).coins == 50));
        assertTrue("the page counts one guard", TestEnv.await(() -> "1".contentEquals(((TextView) guard.findViewById(R.id.tv_guard_count)).getText())));

        // Each click on the guard page is followed by reading the next started Intent, so the rank
        // pages are opened one at a time in this order.
        guard.findViewById(R.id.tv_guard_count).performClick();
        Intent rank = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GuardMemberRankActivity ranks = Robolectric.buildActivity(GuardMemberRankActivity.class, rank).setup().get();
        assertTrue("the member rank lists the buyer", TestEnv.await(() -> shows(ranks.findViewById(R.id.refresh_recycler_view), "viewer")));

        guard.findViewById(R.id.tv_intimacy).performClick();
        GuardMonthRankActivity month = Robolectric.buildActivity(GuardMonthRankActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Only the bottom-row check waits; the list check after it runs once that row has already
        // appeared.
        assertTrue("the month rank's own row is the anchor's", TestEnv.await(() -> shows(month.findViewById(R.id.bottom_guard_layout), "anchor")));
        assertTrue("the month rank lists the anchor", shows(month.findViewById(R.id.refresh_recycler_view), "anchor"));
    }

    @Test
    public void aGuardSendsTheGroupGiftThenDrawsItsRoses() {
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Account viewer = env.login("13800000001", "viewer", 100);
        GiftApi gifts = env.server.part(GiftApi.class);
        // computeIfAbsent creates the anchor's inner map on first use. The value's first element,
        // 100, is the base the progress later shows, and the second is an epoch day 30 days ahead.
        gifts.guards.computeIfAbsent(anchor.id, k -> new ConcurrentHashMap<>())
                .put(viewer.id, new long[]{100, LocalDate.now().toEpochDay() + 30}); // a guard for a month already
        // The same origin value is put on the logged-in user, and saved through setUser, as on the
        // room author below.
        User me = AccountManager.getInstance().getUser();
        me.origin = 1;
        AccountManager.getInstance().setUser(me);
        LocalServer.Room room = env.server.openRoom(anchor.id, "evening show");
        CommonVideo video = TestEnv.listed(room);
        video.author.origin = 1;
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video)).setup().get();
        // Waits both for the join and for the gift config to hold the group gift, since sendGift
        // is handed that config entry.
        assertTrue(TestEnv.await(() -> env.server.room().count(room.id) == 1 && ConfigManager.instance().getGiftDataById(GiftApi.GROUP_GIFT) != null));
        // Sends one group gift straight through the room's presenter, without the gift panel UI.
        live.mGiftSendPresenter.sendGift(ConfigManager.instance().getGiftDataById(GiftApi.GROUP_GIFT), live.getAnchor(), 1);
        // The server keys the new pack by the anchor's id, so its presence shows the send was
        // accepted.
        assertTrue("the group gift takes its sender as sponsor", TestEnv.await(() -> gifts.packs.containsKey(anchor.id)));

        live.findViewById(R.id.tv_guard_count_1).performClick();
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue("the task tab offers the draw", TestEnv.await(() -> {
            TextView draw = guard.findViewById(R.id.btn_send);
            return draw != null && draw.isShown() && guard.getString(R.string.game_lottery).contentEquals(draw.getText());
        }));
        // Worked number: the seeded 100 plus the 10 shown on the done task row gives 110 of 1000.
        assertEquals("the gift's intimacy counts", "110/1000", ((TextView) guard.findViewById(R.id.tv_progress)).getText().toString());
        assertTrue("its task is done", shows(guard.findViewById(R.id.recycler_view), "+10"));
        // One entry, because only this viewer sent the group gift.
        assertEquals(1, ((RecyclerView) guard.findViewById(R.id.recycler_view_sender)).getAdapter().getItemCount());
        guard.findViewById(R.id.btn_send).performClick();
        assertTrue("the draw shows its roses", TestEnv.await(() -> ShadowDialog.getLatestDialog() != null
                && "you drew 10 roses".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText())));
        // The viewer's bag maps gift id 1 to the 10 drawn, matching the dialog's text.
        assertEquals(10, (int) gifts.bags.get(viewer.id).get(1L));
    }
}
