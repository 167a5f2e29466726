/*
 * Drives the recharge screen and the low-balance prompt under Robolectric against the local server
 * that TestEnv provides, and each test logs an account in first. openPay, payByWechat and
 * nextStarted are shared steps. They open the screen and wait for its pack list to bind, tap a
 * pack and then a pay button in the pay-way dialog, and poll for the next started activity. The
 * assertions read the server's recorded orders and requests next to the screen's balance text and
 * toast, and check that an order left unpaid changes no coins.
 */
package qsbk.app.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import pay.route.PayDialogServiceProvider;
import qsbk.app.pay.R;
import server.LocalServer;
import testing.TestEnv;

/** Recharge: the general recharge (unpaid), choosing the pay way, the insufficient-balance prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
    /**
     * Each test gets a fresh TestEnv, and every test here uses its login, server and await.
     */
    @Rule public TestEnv env = new TestEnv();

    static PayActivity openPay(Intent intent) {
        // setup() takes the activity through create, start and resume. The wait below holds until
        // row 1 of the pack list has a bound view holder, so callers look up rows only after the
        // asynchronous load has filled the list.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        RecyclerView list = pay.findViewById(R.id.pay_aty_rv);
        TestEnv.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        return pay;
    }

    /** Taps the pack at position and pays by WeChat: the stand-in makes an unpaid order. */
    static void payByWechat(PayActivity pay, int position) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        RecyclerView list = pay.findViewById(R.id.pay_aty_rv);
        // Looks up the view holder of the tapped pack, so that position must already be bound, as
        // openPay ensures for row 1.
        View area = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_pay);
        // performClick fires even on a hidden or zero-size view, so this check keeps the test from
        // passing on a tap no user could make.
        assertTrue("the pack's pay area shows, to be tapped", area.isShown() && area.getWidth() > 0 && area.getHeight() > 0);
        area.performClick();
        // The dialog opened by the pay-area tap is the most recent one that Robolectric has
        // tracked.
        Dialog payWay = ShadowDialog.getLatestDialog();
        assertNotNull("pay-way dialog", payWay);
        payWay.findViewById(R.id.pay_wechat).performClick();
    }

    static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The one-element array lets the polled lambda keep the intent it took, since
        // getNextStartedActivity removes it from the queue. The result is null if the wait ends
        // with nothing started.
        Intent[] next = new Intent[1];
        TestEnv.await(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void unpaidRechargeLeavesBalance() {
        // The account starts with 100 coins, the figure that every balance check below compares
        // against.
        LocalServer.Account account = env.login("13800000003", "payer", 100);
        PayActivity pay = openPay(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("from", "test"));
        TextView balance = pay.findViewById(R.id.tv_balance);
        // The balance is filled in asynchronously, so the test waits for it before comparing the
        // pack count with the server's.
        TestEnv.await(() -> "100".equals(balance.getText().toString()));
        assertEquals("the server's packs are listed", env.server.chargePacks.size(), pay.mItems.size());
        assertEquals("100", balance.getText().toString());

        // Row 1 is the pack that the server records as charge_id 2, as asserted below.
        payByWechat(pay, 1);
        // Both the server-side order and the failure toast arrive asynchronously, and waiting for
        // both keeps the order checks from racing them.
        TestEnv.await(() -> !env.server.orders.isEmpty() && ShadowToast.getLatestToast() != null);

        assertEquals(1, env.server.orders.size());
        Map<String, Object> order = env.server.orders.get(0);
        assertEquals(account.id, ((Number) order.get("uid")).longValue());
        assertEquals(2L, ((Number) order.get("charge_id")).longValue());
        assertEquals("unpaid", order.get("status"));
        assertEquals(pay.getString(R.string.charge_fail), ShadowToast.getTextOfLatestToast());
        // The shown balance and the server account both stay at 100, because the order's status is
        // unpaid.
        assertEquals("no coins without payment", "100", balance.getText().toString());
        assertEquals(100, account.coins);
    }

    /** The pay-way dialog shows the pack's bill; Alipay orders at its own endpoint, and the unpaid order adds nothing. */
    @Test
    public void alipayChoiceOrdersThroughAlipay() {
        LocalServer.Account account = env.login("13800000006", "alipayer", 10);
        PayActivity pay = openPay(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));
        // Advances the clock one second before the first tap, as payByWechat does.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((RecyclerView) pay.findViewById(R.id.pay_aty_rv)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_pay).performClick();
        Dialog payWay = ShadowDialog.getLatestDialog();
        // Row 2's dialog shows its bill as the pay_bill string formatted with 98, and this row
        // orders charge_id 3.
        assertEquals(pay.getString(R.string.pay_bill, 98), ((TextView) payWay.findViewById(R.id.tv_price)).getText().toString());
        payWay.findViewById(R.id.pay_ali).performClick();

        assertTrue(TestEnv.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(pay.getString(R.string.charge_fail), ShadowToast.getTextOfLatestToast());
        // Exactly one request reached the Alipay charge endpoint and none the WeChat one, so the
        // button picked in the dialog decides the endpoint.
        assertEquals(1, env.server.received("/v1/alicharge/charge").size());
        assertEquals(0, env.server.received("/v1/wxcharge/charge").size());
        assertEquals(3L, ((Number) env.server.orders.get(0).get("charge_id")).longValue());
        assertEquals(10, account.coins);
    }

    /** The pay-prompt service, as a message refused with -8 (or a gift, a 1v1 call) calls it: its recharge button opens the recharge with the caller's from. */
    @Test
    public void insufficientBalancePromptOpensRecharge() {
        env.login("13800000005", "poor", 0);
        // A bare FragmentActivity hosts the prompt, and the prompt is found again below by its
        // tag, pay_dialog.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // display is expected to return true here. Its second argument comes back below as the
        // from extra of the recharge intent.
        assertTrue(PayDialogServiceProvider.display(host, "消息"));
        TestEnv.await(() -> host.getSupportFragmentManager().findFragmentByTag("pay_dialog") != null);
        Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("pay_dialog")).getDialog();
        assertEquals(host.getString(R.string.pay_balance_not_sufficient_hint),
                ((TextView) dialog.findViewById(qsbk.app.core.R.id.message)).getText().toString());
        // The positive button is the recharge button: tapping it starts PayActivity and also
        // dismisses the prompt, and both effects are checked below.
        dialog.findViewById(qsbk.app.core.R.id.positive).performClick();

        Intent recharge = nextStarted();
        assertEquals(PayActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("消息", recharge.getStringExtra("from"));
        assertTrue("the prompt closes", TestEnv.await(() -> !dialog.isShowing()));
    }
}
