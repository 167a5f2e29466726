/*
 * Checks core behaviour against one LocalServer shared by every test in the class. It covers the
 * gift list taken from the fetched config, a refetch that must win over an older fetch still in
 * flight, the token deciding login state, and an error answer reaching onFailed. waitFor idles the
 * Robolectric main looper while polling, so work the request layer posts to it can run.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.live.starter.AccountManager;
import net.RequestBuilder;
import qsbk.app.core.model.GiftData;
import qsbk.app.core.model.User;
import server.LocalServer;

/** The core rules the rest of the app rests on: the gift config, the stored account, the request layer's failures. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer();
        server.start();
        // Publishes the server address under the app.local.server system property once, before any
        // test in the class runs.
        System.setProperty("app.local.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 300 rounds, each idling the main looper by 20 ms of simulated time and sleeping
     * 10 ms. On timeout it returns quietly, and the test's own asserts then report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void giftDataComesFromTheFetchedConfig() throws Exception {
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // The wait below keys on this callback, so the gift lookups run only after a config update
        // has finished.
        ConfigManager.instance().addUpdateConfigCallback(() -> loaded.set(true));
        ConfigManager.instance().updateConfigInfo(true);
        waitFor(() -> loaded.get() != null);
        GiftData rocket = ConfigManager.instance().getGiftDataById(3);
        assertNotNull("gift 3 is in the server's config", rocket);
        assertEquals("rocket", rocket.giftName);
        assertEquals(100, rocket.price);
        assertEquals(null, ConfigManager.instance().getGiftDataById(999));
    }

    /** A log-in forgets the config and fetches it again: the answer to a fetch still in flight does not take the new one's place. */
    @Test
    public void refetchAfterLogInReplacesAFetchInFlight() throws Exception {
        int asked = server.received("/remix_config_v2").size();
        ConfigManager.instance().updateConfigInfo(true);
        // Sleeps without idling the main looper, so the first request reaches the server (up to
        // 500 rounds of 10 ms) while its answer is not handled yet.
        for (int i = 0; i < 500 && server.received("/remix_config_v2").size() == asked; i++) Thread.sleep(10); // asked, its answer not yet handled
        assertTrue(server.received("/remix_config_v2").size() > asked);
        // Gift 2 is removed only after the first request was received, so only the refetch's
        // answer lacks it. Finding gift 2 afterwards would mean the older answer replaced the
        // newer one.
        LocalServer.Gift heart = server.gifts.remove(2L); // withdrawn meanwhile
        try {
            ConfigManager.instance().deleteConfigAndUpdate();
            // Waits for a further request and a non-null config; waitFor idles the looper here,
            // which lets the pending answers be handled.
            waitFor(() -> server.received("/remix_config_v2").size() > asked + 1 && ConfigManager.instance().getConfig() != null);
            assertNull("the new config is kept", ConfigManager.instance().getGiftDataById(2));
        } finally {
            // Puts gift 2 back even when an assert fails, because the server and its gift map are
            // shared by every test in the class.
            server.gifts.put(2L, heart);
        }
    }

    @Test
    public void loggedInAccountIsKeptInStorage() {
        User user = new User();
        user.id = 42;
        user.originId = 42;
        user.name = "kept";
        AccountManager.getInstance().setUser(user);
        AccountManager.getInstance().setToken("token-42");
        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("token-42", AccountStore.INSTANCE.getToken());
        // Setting an empty token alone is enough to make isLogin false here.
        AccountManager.getInstance().setToken("");
        assertFalse("no token, no login", AccountManager.getInstance().isLogin());
    }

    @Test
    public void errorResponseReachesTheFailureCallback() throws Exception {
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<Object> success = new AtomicReference<>();
        RequestBuilder.post("https://api.service.example/v1/user/phone/codesignin")
                .param("phone_number", "13800000009").param("ident_code", "000000")
                .onSuccess(response -> success.set(response))
                .onFailed((code, message) -> failure.set(code + " " + message))
                .request();
        waitFor(() -> failure.get() != null || success.get() != null);
        assertEquals(null, success.get());
        assertNotNull("a wrong code is a failure", failure.get());
        // The failure text is the code, a space, then the message, so this prefix pins the code at
        // -1 whatever the message says.
        assertTrue(failure.get(), failure.get().startsWith("-1 "));
    }
}
