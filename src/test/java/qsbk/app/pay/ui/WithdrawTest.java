/*
 * Exercises the withdraw flows against the PayApi part of the local server. These are the record
 * list, binding a payout account, withdrawing, exchanging earnings for diamonds, the checks that
 * gate a withdrawal, and the help and notice pages. Each test logs in and seeds PayApi's stores,
 * keyed by the account id, before driving screens started by ARouter route, by the user-info
 * provider or by BindingActivity.launch. TestEnv.next hands back the activity just started, and
 * TestEnv.await polls until asynchronous loads settle. Outcomes are read from the views and back
 * from PayApi and AccountStore.
 */
package qsbk.app.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.config.AccountStore;
import app.config.AppServices;
import qsbk.app.pay.databinding.PayWithdrawActivityBinding;
import qsbk.app.pay.ui.auth.AuthNoticeActivity;
import qsbk.app.pay.R;
import server.LocalServer;
import server.PayApi;
import testing.TestEnv;

/** Withdraw: the withdraw screen (/pay/withdraw), the records the server keeps (/pay/withdraw/record), binding a payout account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest {
    @Rule public TestEnv env = new TestEnv();

    @Test
    public void recordsListTheServersWithdrawals() {
        LocalServer.Account me = env.login("13800000020", "earner", 0);
        PayApi pay = env.server.part(PayApi.class);
        pay.withdrawals.add(TestEnv.map("uid", me.id, "day", "2026-12-01", "time", "10:00", "money", "50.0", "result", "paid out"));
        pay.withdrawals.add(TestEnv.map("uid", me.id, "day", "2026-12-08", "time", "11:30", "money", "25.5", "result", "in review"));
        // This third record belongs to another uid, so it must stay out of this account's list.
        pay.withdrawals.add(TestEnv.map("uid", me.id + 1, "day", "2026-12-09", "time", "09:00", "money", "99.0", "result", "paid out"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the records screen by its route, and TestEnv.next returns the activity that the
        // navigation started.
        ARouter.getInstance().build("/pay/withdraw/record").navigation(host);
        FragmentActivity records = TestEnv.next();
        assertEquals(WithdrawRecordActivity.class, records.getClass());

        // The records list lives in the screen's first fragment.
        Fragment page = records.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        assertTrue(TestEnv.await(() -> list.getAdapter().getItemCount() == 3)); // the total header and my two withdrawals
        // Measuring and laying out the list at a full-screen size creates its child views, which
        // getChildAt needs; the adapter count alone does not create them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The header total is 50.0 + 25.5 = 75.5, with the other uid's 99.0 left out.
        assertEquals("75.5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_total)).getText().toString());
        // Child 0 is the header, and child 2 is the row for the 25.5 withdrawal.
        assertEquals("25.5", ((TextView) list.getChildAt(2).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("in review", ((TextView) list.getChildAt(2).findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void bindingAPayoutAccountIsStoredAfterConfirming() {
        LocalServer.Account me = env.login("13800000021", "earner", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BindingActivity.launch(host, 9);
        BindingActivity binding = TestEnv.next();
        ((EditText) binding.findViewById(R.id.et_withdraw_account)).setText("earner@example.com");
        binding.confirm_tv.performClick(); // no name yet: refused before any dialog
        assertTrue(binding.getSupportFragmentManager().getFragments().isEmpty());
        ((EditText) binding.findViewById(R.id.et_withdraw_name)).setText("Earner");
        // With both fields filled in, confirming adds a warning dialog fragment, and its positive
        // button commits the binding.
        binding.confirm_tv.performClick();
        TestEnv.await(() -> !binding.getSupportFragmentManager().getFragments().isEmpty());
        Dialog warn = ((DialogFragment) binding.getSupportFragmentManager().getFragments().get(0)).getDialog();
        warn.findViewById(qsbk.app.core.R.id.positive).performClick();

        // Confirming the warning finishes the screen with RESULT_OK. The account is kept at index
        // 0 of the server's payout entry, and the name is kept locally in AccountStore.
        assertTrue(TestEnv.await(binding::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertEquals("earner@example.com", env.server.part(PayApi.class).payoutAccounts.get(me.id)[0]);
        assertEquals("Earner", AccountStore.INSTANCE.getAlipayName(me.id));
    }

    /**
     * Opens the withdraw screen the way the app does, through the user-info provider's toWithdraw,
     * and returns the activity it started.
     */
    private WithdrawActivity openWithdraw() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppServices.getInstance().getUserInfoProvider().toWithdraw(host);
        return TestEnv.next();
    }

    @Test
    public void withdrawAllEarningsToTheBoundAccount() {
        LocalServer.Account me = env.login("13800000022", "earner", 0);
        PayApi pay = env.server.part(PayApi.class);
        pay.earnings.put(me.id, 100.0);
        // The {2, 0} verify pair is the same state that the withdraw-gate test below seeds to pass
        // real-name verification.
        pay.verify.put(me.id, new int[]{2, 0});
        WithdrawActivity screen = openWithdraw();
        PayWithdrawActivityBinding b = PayWithdrawActivityBinding.bind(screen.findViewById(R.id.fl_withdraw));
        // Earnings load asynchronously, so seeing 100.0 means the screen has its data.
        assertTrue(TestEnv.await(() -> "100.0".equals(b.tvAvailableMoney.getText().toString())));

        b.bindRel.performClick(); // bind the payout account first
        BindingActivity binding = TestEnv.next();
        ((EditText) binding.findViewById(R.id.et_withdraw_account)).setText("earner@example.com");
        ((EditText) binding.findViewById(R.id.et_withdraw_name)).setText("Earner");
        binding.confirm_tv.performClick();
        TestEnv.await(() -> !binding.getSupportFragmentManager().getFragments().isEmpty());
        ((DialogFragment) binding.getSupportFragmentManager().getFragments().get(0)).getDialog().findViewById(qsbk.app.core.R.id.positive).performClick();
        assertTrue(TestEnv.await(binding::isFinishing));
        // The binding screen was run on its own, so its RESULT_OK is handed to the withdraw screen
        // by hand, using the intent that screen started for result. After that, the screen shows
        // the bound account.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("earner@example.com", b.etWithdrawAccount.getText().toString());

        b.llReadRule.performClick(); // the rule read
        // With verification passed and the rule read, the withdraw button opens the confirm dialog
        // rather than a notice or a toast.
        b.payWithdrawView.performClick();
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // For 100.0 the dialog shows a 10.0 fee and 90.0 actually paid. The recorded withdrawal
        // still holds the full 100.0, and the available balance drops to 0.0.
        assertEquals("10.0", ((TextView) confirm.findViewById(R.id.tv_fee)).getText().toString());
        assertEquals("90.0", ((TextView) confirm.findViewById(R.id.tv_acutal)).getText().toString());
        confirm.findViewById(R.id.confirm).performClick();
        assertTrue(TestEnv.await(() -> "0.0".equals(b.tvAvailableMoney.getText().toString())));
        assertEquals("100.0", pay.withdrawals.get(0).get("money"));
    }

    @Test
    public void exchangeEarningsForDiamonds() {
        // The account starts with 5 coins, so the exchange is checked as 5 plus what it adds.
        LocalServer.Account me = env.login("13800000023", "earner", 5);
        PayApi pay = env.server.part(PayApi.class);
        pay.earnings.put(me.id, 30.0);
        WithdrawActivity screen = openWithdraw();
        PayWithdrawActivityBinding b = PayWithdrawActivityBinding.bind(screen.findViewById(R.id.fl_withdraw));
        assertTrue(TestEnv.await(() -> "30.0".equals(b.tvAvailableMoney.getText().toString())));
        b.withdrawDiamondView.performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.et_money)).setText("12.5");
        exchange.findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestEnv.await(() -> "17.5".equals(b.tvAvailableMoney.getText().toString())));
        assertEquals(5 + 125, me.coins);
    }

    @Test
    public void withdrawNeedsRealNameAndTheRuleRead() {
        LocalServer.Account me = env.login("13800000024", "earner", 0);
        env.server.part(PayApi.class).earnings.put(me.id, 50.0);
        WithdrawActivity screen = openWithdraw();
        PayWithdrawActivityBinding b = PayWithdrawActivityBinding.bind(screen.findViewById(R.id.fl_withdraw));
        assertTrue(TestEnv.await(() -> "50.0".equals(b.tvAvailableMoney.getText().toString())));
        b.payWithdrawView.performClick(); // not verified: the verification notice
        assertEquals(AuthNoticeActivity.class, TestEnv.next().getClass());
        // The verified pair is seeded while the screen stays open, and the next tap sees it
        // without the screen being reopened.
        env.server.part(PayApi.class).verify.put(me.id, new int[]{2, 0});
        b.payWithdrawView.performClick(); // verified now, but the rule is not read: nothing opens
        assertTrue(TestEnv.await(() -> "Read the withdraw rule first".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // No dialog was created in this test and no withdraw request reached the server, so the
        // unread rule blocks the withdrawal outright.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertTrue(env.server.received("/v1/withdraw").isEmpty());
    }

    @Test
    public void helpAndNoticePagesOpenFromTheScreen() {
        env.login("13800000025", "earner", 0);
        // The notice text comes from the server and is shown on the withdraw screen.
        env.server.part(PayApi.class).withdrawNotice = "payouts pause on holidays";
        WithdrawActivity screen = openWithdraw();
        PayWithdrawActivityBinding b = PayWithdrawActivityBinding.bind(screen.findViewById(R.id.fl_withdraw));
        assertTrue(TestEnv.await(() -> "payouts pause on holidays".equals(b.tvNotice.getText().toString())));
        b.withdrawHelp.performClick();
        WithdrawHelpActivity help = TestEnv.next();
        android.webkit.WebView helpPage = help.findViewById(R.id.wv_help);
        // The help page loads the server's help path with the app_name string as its appname
        // query, while the notice page below loads its notice path with no query.
        assertTrue(TestEnv.await(() -> ("https://pay.service.example/v1/withdraw/help?appname=" + help.getString(R.string.app_name)).equals(shadowOf(helpPage).getLastLoadedUrl())));
        b.llNotice.performClick();
        WithdrawNoticeActivity notice = TestEnv.next();
        android.webkit.WebView noticePage = notice.findViewById(R.id.wv_notice);
        assertTrue(TestEnv.await(() -> "https://pay.service.example/v1/withdraw/notice".equals(shadowOf(noticePage).getLastLoadedUrl())));
    }
}
