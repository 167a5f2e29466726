/*
 * Walks through buying a noble level and what follows once the order is settled. NobleActivity is
 * launched from a bare host activity, and its pay button opens NoblePayActivity for a result.
 * Paying leaves an order in the server's list; the test then flips that order's status in place,
 * reopens the centre, and expects the renew label and a membership record. A last call to
 * NobleManager checks that an update request still reaches its callback.
 */
package qsbk.app.live.ui.noble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.config.NobleManager;
import net.HttpCallback;
import qsbk.app.core.net.response.BaseResponse;

import qsbk.app.live.R;
import server.GiftApi;
import server.LocalServer;
import testing.TestEnv;

/** Noble membership: the stand-in's levels as tabs, opening one goes to its pay screen, paying makes an (unpaid) order; once a test marks it paid, the level is the buyer's to renew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NobleTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void browseNoblesAndBuyOne() {
        LocalServer.Account me = env.login("13800000031", "knightly", 0);
        // A plain Activity serves as the caller, so its shadow records the Intent that
        // NobleActivity.launch starts.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        NobleActivity.launch(host); // as the gift panel's noble banner and the room's menu do
        Intent started = shadowOf(host).getNextStartedActivity();
        NobleActivity noble = Robolectric.buildActivity(NobleActivity.class, started).setup().get();
        ViewPager pager = noble.findViewById(R.id.pager);
        assertTrue("the stand-in's two levels are the tabs", TestEnv.await(() -> pager.getAdapter().getCount() == 2));

        noble.findViewById(R.id.btn_draw).performClick();
        // The pay screen is opened for a result, so it is read from the result queue rather than
        // from getNextStartedActivity.
        ShadowActivity.IntentForResult asked = shadowOf(noble).getNextStartedActivityForResult();
        assertNotNull("the pay screen opens", asked);
        NoblePayActivity pay = Robolectric.buildActivity(NoblePayActivity.class, asked.intent).setup().get();
        // The first tab's price line names the knight level.
        assertTrue(((TextView) pay.findViewById(R.id.tv_noble_price)).getText().toString().contains("knight"));
        pay.findViewById(R.id.btn_action).performClick();
        GiftApi gifts = env.server.part(GiftApi.class);
        assertTrue("the stand-in records the order", TestEnv.await(() -> !gifts.nobleOrders.isEmpty()));
        // Orders are plain maps, so uid, nid and price are read through Number to accept either
        // Integer or Long.
        Map<String, Object> order = gifts.nobleOrders.get(0);
        assertEquals(me.id, ((Number) order.get("uid")).longValue());
        // nid 1 is the knight level, the one whose page was shown first; 30 is the price the order
        // records for it.
        assertEquals(1L, ((Number) order.get("nid")).longValue());
        assertEquals(30, ((Number) order.get("price")).intValue());
        assertEquals("the billing stand-in leaves it unpaid", "unpaid", order.get("status"));
        // The button still offers to open the level, so an unpaid order does not make it the
        // buyer's.
        assertEquals(noble.getString(R.string.noble_open_immediately), ((TextView) noble.findViewById(R.id.btn_draw)).getText().toString());

        // The recorded map is changed in place, so the server sees the new status on the next
        // request.
        order.put("status", "paid"); // paid, as only test code may say
        NobleActivity.launch(host);
        // A fresh launch from the same host reloads the centre after the status change.
        NobleActivity again = Robolectric.buildActivity(NobleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue("the knight it bought is renewed from now on", TestEnv.await(() ->
                again.getString(R.string.renew).contentEquals(((TextView) again.findViewById(R.id.btn_draw)).getText())));
        // The server's noble map now holds level 1 for the buyer.
        assertTrue(gifts.nobleOf.get(me.id).containsKey(1L));

        // The one-slot array lets the callback report back to the await lambda.
        boolean[] told = new boolean[1];
        NobleManager.instance().updateNobleInfo(new HttpCallback() { // the config asked again, unchanged
            @Override
            public void onSuccess(BaseResponse response) {
                told[0] = true;
            }
        });
        assertTrue("its caller still hears the answer", TestEnv.await(() -> told[0]));
    }
}
