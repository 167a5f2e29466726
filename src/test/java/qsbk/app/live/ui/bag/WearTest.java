/*
 * Buys the golden frame from its detail dialog in the store and wears it from the backpack.
 * frameRow serves both screens: it starts the screen through its launch method from a blank host,
 * moves the first ViewPager it finds to page 2, and waits for the frame's row. The purchase takes
 * 100 of 120 coins. Wearing sets enable on the server's backpack entry, after which the reloaded
 * row's button reads the stop label.
 */
package qsbk.app.live.ui.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import qsbk.app.live.R;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** An avatar frame bought from its detail in the store, then worn from the backpack. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearTest {
    @Rule public TestEnv env = new TestEnv();

    /** The shown row (a view holding tv_name and tv_buy) titled title, or null. */
    private static View row(View view, String title) {
        // The same depth-first match as the store helper, but it returns the row group itself, so
        // callers can reach both its cover and its button.
        if (view instanceof ViewGroup) {
            View name = view.findViewById(R.id.tv_name);
            if (name instanceof TextView && name.getParent() == view && view.findViewById(R.id.tv_buy) != null
                    && title.contentEquals(((TextView) name).getText()) && view.isShown()) return view;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        // The first ViewPager met in a depth-first walk wins, and null comes back when there is
        // none. frameRow uses the result without checking it.
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Opens cls as launch starts it, on its avatar-frame tab, and waits for the golden frame's row. */
    private static View[] frameRow(Class<? extends Activity> cls, java.util.function.Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch method only records its intent on the host's shadow; the screen is then built
        // from that intent.
        launch.accept(host);
        Activity screen = Robolectric.buildActivity(cls, shadowOf(host).getNextStartedActivity()).setup().get();
        pager(screen.getWindow().getDecorView()).setCurrentItem(2); // the avatar-frame tab
        // The row is handed back in a one-element array, because the wait's lambda is what fills
        // it.
        View[] row = new View[1];
        assertTrue(TestEnv.await(() -> (row[0] = row(screen.getWindow().getDecorView(), "golden frame")) != null));
        return row;
    }

    @Test
    public void buyFromTheDetailThenWearIt() {
        LocalServer.Account me = env.login("13800000041", "shopper", 120);
        View store = frameRow(MarketActivity.class, MarketActivity::launch)[0];
        // Tapping the cover opens the goods detail dialog, which is checked by type and by name
        // before the purchase is made from it.
        store.findViewById(R.id.iv_cover).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof GoodsDetailInfoDialog);
        assertEquals("golden frame", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.tv_buy).performClick();
        // 120 less the frame's price leave 20, so the frame cost 100.
        assertTrue("the detail buys it", TestEnv.await(() -> me.coins == 20));

        View[] bag = frameRow(BagActivity.class, BagActivity::launch);
        bag[0].findViewById(R.id.tv_buy).performClick();
        // The backpack entry is read once, right after the tap. The wait then relies on the server
        // changing this same map in place when it sets enable.
        Map<String, Object> held = env.server.part(GiftApi.class).backpacks.get(me.id).get(0);
        assertTrue("the stand-in marks it worn", TestEnv.await(() -> Boolean.TRUE.equals(held.get("enable"))));
        String stop = bag[0].getContext().getString(R.string.action_stop);
        assertTrue("the reloaded row offers to take it off", TestEnv.await(() -> {
            // The row is looked up again from the root view on every poll, because a reload may
            // replace the row view that was tapped.
            View r = row(bag[0].getRootView(), "golden frame");
            return r != null && stop.contentEquals(((TextView) r.findViewById(R.id.tv_buy)).getText());
        }));
    }
}
