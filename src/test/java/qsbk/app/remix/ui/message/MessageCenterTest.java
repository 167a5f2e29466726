/*
 * Checks the message centre list built from two notices placed on the local server: a follow
 * notice and a system notice. Helper methods flatten a view tree into its visible texts joined
 * with bars, lay a list out at a fixed size so that its rows exist, and climb from a matching text
 * view up to its row. The test routes to the centre and waits for the follow summary row, with its
 * unread count, shown beside the system notice. It then taps that row and checks that the drawer
 * lists the follower and that the server now marks the notice read.
 */
package qsbk.app.remix.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestEnv.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import qsbk.app.remix.R;
import server.LocalServer;
import testing.TestEnv;

/** The message centre (/message/center): a summary row per kind with its unread count, system notices as they are; the follow row opens its drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCenterTest {
    @Rule
    public TestEnv env = new TestEnv();

    /**
     * Walks the tree depth-first: each visible TextView adds its text plus a bar, while hidden
     * text views and other non-group views add nothing. For a row holding texts A and B with B
     * hidden, the result is "A|".
     */
    static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The text of a list's rows, laid out on a 1080x1920 screen. */
    static String screen(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView creates no child rows, so texts would
        // return an empty string.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /**
     * Finds the first TextView, in depth-first order, whose text equals the given string exactly.
     * It then climbs parents up to the view directly under a RecyclerView, which is the row. It
     * returns null when no text matches, and the climb expects the match to sit inside a
     * RecyclerView.
     */
    static View rowWith(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = rowWith(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void summaryRowsThenTheFollowDrawer() {
        LocalServer server = env.server;
        LocalServer.Account me = env.login("13800000081", "me", 0);
        LocalServer.Account fan = server.addAccount("13800000082", "fan", 0);
        // Times are in seconds, and the system notice is made a minute older than the follow
        // notice.
        me.notices.add(LocalServer.map("time", System.currentTimeMillis() / 1000, "type", "follow", "cont", "fan followed you",
                "from", List.of(server.user(fan, me))));
        me.notices.add(LocalServer.map("time", System.currentTimeMillis() / 1000 - 60, "type", "system_notice", "cont", "Welcome aboard",
                "from", List.of(server.user(me, me))));

        ARouter.getInstance().build("/message/center").navigation();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        Activity center = Robolectric.buildActivity(MessageActivity.class, next[0]).setup().visible().get();
        RecyclerView rows = ((MessageFragment) ((androidx.fragment.app.FragmentActivity) center).getSupportFragmentManager()
                .findFragmentByTag("message_fragment")).mRefreshRecyclerView.getRecyclerView();
        String follows = center.getString(R.string.msg_drawer_follow_you);
        // The expected summary is the follower's name and a space, followed by two string
        // resources joined, ending with the bar that texts appends.
        String summary = "fan " + center.getString(R.string.message_etc) + center.getString(R.string.msg_notify_follow_you) + "|";
        assertTrue("the follow summary (1 unread) and the notice: " + screen(rows), await(() -> {
            // The search for the follow row begins only once the system notice shows, so both
            // kinds have loaded before the row is checked.
            View row = screen(rows).contains("Welcome aboard|") ? rowWith(rows, follows) : null;
            // Prefixing a bar lets "|1|" match an unread count of 1 as a whole text, even when it
            // is the row's first text, without matching a text such as "11".
            return row != null && texts(row).contains(summary) && ("|" + texts(row)).contains("|1|");
        }));

        rowWith(rows, follows).performClick();
        // Tapping the follow row starts the drawer activity, whose "from" extra selects the follow
        // list.
        Intent drawer = shadowOf(center).getNextStartedActivity();
        assertEquals("user_follow", drawer.getStringExtra("from"));
        Activity list = Robolectric.buildActivity(MessageDrawerActivity.class, drawer).setup().visible().get();
        RecyclerView followers = list.findViewById(R.id.recyclerview);
        assertTrue("the drawer lists the follower: " + screen(followers), await(() -> ("|" + screen(followers)).contains("|fan|")
                && screen(followers).contains(list.getString(R.string.msg_notify_follow_you) + "|")));
        // Index 0 is the follow notice, because it was added first.
        assertEquals("listing it marked it read", true, ((Map<?, ?>) me.notices.get(0)).get("read_status"));
    }
}
