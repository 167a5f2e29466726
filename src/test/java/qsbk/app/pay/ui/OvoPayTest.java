package qsbk.app.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.config.AppServices;
import qsbk.app.pay.R;
import qsbk.app.core.web.ui.WebActivity;
import server.LocalServer;
import testing.TestEnv;

/** The 1v1 recharge (/pay/ovo and its OvoPayInterceptor). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OvoPayTest {
    @Rule public TestEnv env = new TestEnv();

    /** Android creates the manifest's providers (UtilCode's, which tracks the activities, among them) as the process starts; Robolectric on first use. */
    @Before
    public void startProviders() {
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("qsbk.app.remix.utilcode.fileprovider").close();
    }

    /** /pay/ovo: before a first payment the interceptor opens the server's first-charge deeplink; once paid, the 1v1 recharge panel opens with the credited balance and shows the packs. */
    @Test
    public void ovoRechargeSendsAFirstChargerToTheServersDeeplink() {
        LocalServer.Account account = env.login("13800000004", "caller", 0);
        PayActivity pay = RechargeTest.openPay(new Intent(RuntimeEnvironment.getApplication(), PayActivity.class));

        ARouter.getInstance().build("/pay/ovo").withString("from", "1V1").navigation(pay);
        Intent first = RechargeTest.nextStarted();

        assertEquals(WebActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("https://pay.service.example/v1/charge/first", first.getStringExtra("url"));

        RechargeTest.payByWechat(pay, 0);
        TestEnv.await(() -> !env.server.orders.isEmpty());
        env.server.orders.get(0).put("status", "paid"); // the billing stand-in never pays: the test does

        ARouter.getInstance().build("/pay/ovo").withString("from", "1V1").navigation(pay);
        Intent ovo = RechargeTest.nextStarted();
        assertEquals(OvoPayActivity.class.getName(), ovo.getComponent().getClassName());
        OvoPayActivity panel = Robolectric.buildActivity(OvoPayActivity.class, ovo).setup().get();
        assertEquals("1V1", panel.mFrom);
        assertTrue("the paid pack's coins are the balance", TestEnv.await(() -> AppServices.getInstance().getUserInfoProvider().getBalance() == 60));
        androidx.recyclerview.widget.RecyclerView packs = panel.findViewById(R.id.pay_aty_rv);
        assertTrue("the server's packs are listed and shown", TestEnv.await(() -> panel.mItems.size() == env.server.chargePacks.size() && packs.getChildCount() > 0 && packs.getChildAt(0).isShown()));
        assertEquals(60, account.coins);
    }

}
