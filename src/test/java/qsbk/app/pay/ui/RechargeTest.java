package qsbk.app.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.config.AppServices;
import app.live.starter.AccountManager;
import qsbk.app.core.model.User;
import qsbk.app.pay.R;
import server.LocalServer;

/** Recharge: pick a pack, pay by WeChat; the billing stand-in leaves the order unpaid, so no coins are added. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        System.setProperty("app.local.server", server.url());
        AppServices.resetFastDoubleClick(); // a new process: no tap seen yet
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void unpaidRechargeLeavesBalance() throws Exception {
        LocalServer.Account account = server.addAccount("13800000003", "payer", 100);
        User user = new User();
        user.id = account.id;
        user.originId = account.id;
        user.name = account.name;
        AccountManager.getInstance().setUser(user);
        AccountManager.getInstance().setToken(account.token);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("from", "test")).setup().get();
        RecyclerView list = pay.findViewById(R.id.pay_aty_rv);
        TextView balance = pay.findViewById(R.id.tv_balance);
        await(() -> list.findViewHolderForAdapterPosition(1) != null && "100".equals(balance.getText().toString()));
        assertEquals("the server's packs are listed", server.chargePacks.size(), pay.mItems.size());
        assertEquals("100", balance.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_pay).performClick();
        Dialog payWay = ShadowDialog.getLatestDialog();
        assertNotNull("pay-way dialog", payWay);
        payWay.findViewById(R.id.pay_wechat).performClick();
        await(() -> !server.orders.isEmpty() && ShadowToast.getLatestToast() != null);

        assertEquals(1, server.orders.size());
        Map<String, Object> order = server.orders.get(0);
        assertEquals(account.id, ((Number) order.get("uid")).longValue());
        assertEquals(2L, ((Number) order.get("charge_id")).longValue());
        assertEquals("unpaid", order.get("status"));
        assertEquals(pay.getString(R.string.charge_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("no coins without payment", "100", balance.getText().toString());
        assertEquals(100, account.coins);
    }
}
