package app.im.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qsbk.app.message.IMKit;
import server.LocalServer;
import testing.TestEnv;

/** The recharge-result notice (IM 1103): its text is shown and the config (price list, first-charge state) is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class RechargeNoticeTest {
    @Rule public TestEnv env = new TestEnv();

    @After
    public void logout() {
        IMKit.logout();
    }

    @Test
    public void rechargeResultIsToastedAndConfigRefreshed() {
        LocalServer.Account me = env.login("13800000030", "payer", 0);
        IMKit.login();
        boolean connected = false; // the MQTT connection takes real time
        for (int i = 0; i < 5 && !connected; i++) connected = TestEnv.await(() -> env.server.im().clients.containsValue(String.valueOf(me.id)));
        assertTrue("connected to the IM node", connected);
        int configs = env.server.received("/remix_config_v2").size();

        env.server.im().deliver(String.valueOf(me.id), "{\"type\":1103,\"client_id\":\"r-1\",\"ts\":" + System.currentTimeMillis()
                + ",\"data\":{\"content\":\"recharge done: 60 diamonds\"}}");
        assertTrue("the config is fetched again", TestEnv.await(() -> env.server.received("/remix_config_v2").size() > configs));
        assertTrue(TestEnv.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals("recharge done: 60 diamonds", ShadowToast.getTextOfLatestToast());
    }
}
