/*
 * Buys a rename card in the store and checks that the backpack offers to use it. Both screens are
 * started through their own launch methods from a blank host activity, and rows are found by
 * walking the view tree for the card's title. The purchase takes 120 coins down to 70. The server
 * then files the card under the props page, and a purchase-success dialog follows.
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import qsbk.app.live.R;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** The store sells a decoration for coins into the backpack; the backpack wears it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTest {
    @Rule public TestEnv env = new TestEnv();

    /** The buy/use button of the shown row titled title, or null. */
    private static View button(View view, String title) {
        // A depth-first walk. A group counts as the row when it directly holds a tv_name whose
        // text equals the title, has a tv_buy below it, and is shown. Otherwise each child is
        // searched in order, and the first hit wins.
        if (view instanceof ViewGroup) {
            View name = view.findViewById(R.id.tv_name);
            if (name instanceof TextView && view.findViewById(R.id.tv_buy) != null && name.getParent() == view
                    && title.contentEquals(((TextView) name).getText()) && view.isShown()) return view.findViewById(R.id.tv_buy);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * launch starts cls from a blank host. The shadow only records that intent, so it is read back
     * and used to build cls, which means cls's own launch code decides the extras.
     */
    private static Activity open(Class<? extends Activity> cls, java.util.function.Consumer<Activity> launch) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launch.accept(host);
        return Robolectric.buildActivity(cls, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void buyInTheStoreThenWearInTheBackpack() {
        LocalServer.Account me = env.login("13800000041", "shopper", 120);
        Activity store = open(MarketActivity.class, MarketActivity::launch);
        View[] buy = new View[1];
        assertTrue("the store lists the stand-in's props", TestEnv.await(() -> (buy[0] = button(store.getWindow().getDecorView(), "rename card")) != null));
        buy[0].performClick();
        assertTrue("a paid dialog asks to confirm", TestEnv.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positive).performClick();
        // 120 less the rename card's price leave 70, so the card cost 50.
        assertTrue("the stand-in takes the price", TestEnv.await(() -> me.coins == 70));
        // The backpack list is read right after the coin wait, with no wait of its own. get(0)
        // expects the purchase to be the first item in it.
        List<Map<String, Object>> bag = env.server.part(GiftApi.class).backpacks.get(me.id);
        assertEquals("props", bag.get(0).get("page"));
        assertTrue("the purchase shows its dialog", TestEnv.await(() -> ShadowDialog.getLatestDialog() instanceof MarketPaySuccessDialog));

        Activity backpack = open(BagActivity.class, BagActivity::launch);
        View[] use = new View[1];
        assertTrue("the backpack holds it", TestEnv.await(() -> (use[0] = button(backpack.getWindow().getDecorView(), "rename card")) != null));
        // The same row's button must now carry the use label instead of a buy label.
        assertEquals(backpack.getString(R.string.action_use), ((TextView) use[0]).getText().toString());
    }
}
