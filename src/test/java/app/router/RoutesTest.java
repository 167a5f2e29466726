/*
 * Exercises ARouter navigation against the app's routing table and a local server, judging each
 * route by the next activity intent Robolectric recorded. The helpers form one path: started polls
 * the application shadow for the next started intent, opened turns it into the screen's short
 * class name (or action and data) plus its extras, and assertOpened matches that string. Reading
 * an intent consumes it, so assertions must follow navigations one for one and in order. Tests
 * whose routes depend on the launch config, such as the home tab and the inner redirects, fetch it
 * first with freshLaunchConfig.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.config.BannerClickHelper;
import app.config.RemixLogger;
import app.live.starter.LaunchConfigHelper;
import qsbk.app.core.R;
import im.cache.UserCache;
import qsbk.app.core.arouter.IMUserProvider;
import qsbk.app.core.arouter.InnerRedirectService;
import qsbk.app.core.model.Banner;
import qsbk.app.core.model.User;
import qsbk.app.message.chat.ChatDetailActivity;
import qsbk.app.message.model.IMUser;
import qsbk.app.remix.ui.MainActivity;
import qsbk.app.remix.ui.MainTab;
import server.LocalServer;
import testing.TestEnv;

/** ARouter routes: the login gate, path aliases, the pretreatment, the lost-route fallback, inner redirects and banner clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesTest {
    @Rule public TestEnv env = new TestEnv();

    /** The next screen started (routes run their interceptors off the main thread). */
    private static Intent started() {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent once found; the first clause stops
        // getNextStartedActivity being called again, which would consume a later intent.
        TestEnv.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("a screen opens", started[0]);
        return started[0];
    }

    /** The screen the route opened and what it was handed (the extras, with the route's own uri). */
    private static String opened() {
        Intent i = started();
        String what = i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
        return what + " " + i.getExtras();
    }

    /** The launch config is fetched as at the start, so /home/tab opens the main screen (HomeTabInterceptor). */
    private static void freshLaunchConfig() {
        boolean[] done = new boolean[1];
        // The callback flips the flag when the update finishes, and the await blocks until it has.
        LaunchConfigHelper.update(RuntimeEnvironment.getApplication(), () -> done[0] = true);
        assertTrue(TestEnv.await(() -> done[0]));
    }

    private static void assertOpened(String screen, String detail) {
        String opened = opened();
        // The name may stand at the start or after a dot, since getShortClassName keeps the full
        // name for classes outside the app's package; an empty detail always matches.
        assertTrue(opened, opened.startsWith(screen + " ") || opened.contains("." + screen + " "));
        assertTrue(opened, opened.contains(detail));
    }

    @Test
    public void loginGateOpensLoginFirst() {
        // Before login this route opens the login screen; after login the same build opens its own
        // target.
        ARouter.getInstance().build("/live/name").navigation();
        assertOpened("LoginActivity", "");
        env.login("13800000001", "anchor", 0);
        ARouter.getInstance().build("/live/name").navigation();
        assertOpened("LiveNameActivity", "");
    }

    @Test
    public void aliasedPathsOpenTheirTargets() {
        freshLaunchConfig();
        ARouter.getInstance().build(Uri.parse("/user/fans?uid=7")).navigation();
        // The alias is rewritten: /user/fans?uid=7 becomes /user/list with uid kept and type=fans
        // added, and that rewritten uri is in the extras.
        assertOpened("UserListActivity", "/user/list?uid=7&type=fans");
        ARouter.getInstance().build(Uri.parse("/message/like")).navigation();
        assertOpened("MessageDrawerActivity", "/message/reward?from=article_vote");
        ARouter.getInstance().build(Uri.parse("/im/list")).navigation();
        // This route is checked on the MainActivity instance from TestEnv.next, which must be
        // showing the message tab.
        assertEquals("the message tab", MainTab.MESSAGE.index(), TestEnv.<MainActivity>next().getCurrentItem());
    }

    @Test
    public void browserRouteOpensSystemBrowserAndShowModeRollsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The url is percent-encoded in the query; the browser intent must carry it decoded.
        ARouter.getInstance().build(Uri.parse("/web/browser?url=https%3A%2F%2Fexample.com%2Fa")).navigation(activity);
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/a", browser.getDataString());

        ARouter.getInstance().build(Uri.parse("/web/common?showMode=1&url=https%3A%2F%2Fexample.com%2Fb")).navigation(activity);
        assertOpened("WebActivity", "https://example.com/b");
        // showMode=1 makes the web screen enter with the roll-up animation, recorded as the
        // pending transition on the starting activity.
        assertEquals(R.anim.core_anim_roll_up, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void browserRouteOpensFromOutsideAnActivity() {
        // navigation() with no activity: the route must still start the browser, here from the
        // application context.
        ARouter.getInstance().build(Uri.parse("/web/browser?url=https%3A%2F%2Fexample.com%2Fc")).navigation();
        assertEquals("https://example.com/c", started().getDataString());
    }

    @Test
    public void innerRedirectOpensTheScreenOfEachNumber() {
        // The redirect service is looked up from ARouter by its interface type.
        InnerRedirectService redirect = ARouter.getInstance().navigation(InnerRedirectService.class);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        env.server.openRoom(anchor.id, "room");
        env.login("13800000001", "viewer", 100);
        Robolectric.buildActivity(Activity.class).setup(); // the screen the redirect starts from
        // Number 6 below enters the room opened here for the anchor, and number 9 opens the main
        // screen on its live tab, which depends on the fresh launch config.
        freshLaunchConfig();

        // Numbers 1, 11, 15 and 18 all open the room screen and differ only by their next value.
        redirect.innerRedirect(1, "9");
        assertOpened("LivePullActivity", "next=drawBox");
        // Number 2 takes either a web url or a route path, as this call and the next show.
        redirect.innerRedirect(2, "https://example.com/p");
        assertOpened("WebActivity", "url=https://example.com/p");
        redirect.innerRedirect(2, "/live/bag");
        assertOpened("BagActivity", "");
        redirect.innerRedirect(3, "https://example.com/full");
        assertOpened("FullScreenWebActivity", "url=https://example.com/full");
        // Number 4 hands its argument on as level, number 5 as showMode.
        redirect.innerRedirect(4, "3");
        assertOpened("NobleActivity", "level=3");
        redirect.innerRedirect(5, "1");
        assertOpened("UserTaskActivity", "showMode=1");
        redirect.innerRedirect(6, String.valueOf(anchor.id));
        assertOpened("LivePullActivity", "userId=" + anchor.id);
        redirect.innerRedirect(7, "");
        assertOpened("MarketActivity", "");
        redirect.innerRedirect(8, "");
        assertOpened("PayActivity", "");
        redirect.innerRedirect(9, "");
        assertOpened("MainActivity", "tab=live");
        redirect.innerRedirect(10, "");
        assertOpened("BagActivity", "");
        redirect.innerRedirect(11, "9");
        assertOpened("LivePullActivity", "next=giftlist");
        redirect.innerRedirect(14, "9");
        assertOpened("GuardActivity", "userId=9");
        redirect.innerRedirect(15, "9");
        assertOpened("LivePullActivity", "next=mining");
        redirect.innerRedirect(17, "");
        assertOpened("LiveUserLevelActivity", "");
        redirect.innerRedirect(18, "9");
        assertOpened("LivePullActivity", "next=crystal");
    }

    @Test
    public void bannerClicksOpenTheirTargets() {
        // The first banner has only a deeplink, which is followed as a route; the next has none,
        // so its redirectType picks the target.
        env.login("13800000001", "viewer", 100);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner();
        banner.deeplink = "/live/bag";
        BannerClickHelper.handleBannerClickJump(activity, banner);
        assertOpened("BagActivity", "");
        banner = new Banner();
        banner.redirectType = "WEB";
        banner.redirectUrl = "https://example.com/banner";
        BannerClickHelper.handleBannerClickJump(activity, banner);
        assertOpened("WebActivity", "url=https://example.com/banner");
        // The same banner is reused, so only the type changes while redirectUrl stays set; charge
        // still opens the pay screen.
        banner.redirectType = "charge";
        BannerClickHelper.handleBannerClickJump(activity, banner);
        assertOpened("PayActivity", "");
    }

    @Test
    public void lostRouteReachesTheOpenChat() {
        // Turns on app logging so the degrade service's log line reaches ShadowLog.
        RemixLogger.LOGGABLE = true;
        // UtilCode's provider, which Android creates at the start, tracks the screens (the IM provider asks for the top one)
        Robolectric.setupContentProvider(com.blankj.utilcode.util.UtilsFileProvider.class);
        env.login("13800000001", "viewer", 100);
        LocalServer.Account friend = env.server.addAccount("13800000002", "friend", 0);
        Robolectric.buildActivity(Activity.class).setup();
        // no route has this path: with no chat on top nothing opens, the lost route is only counted
        ARouter.getInstance().build(Uri.parse("/im/gift_pannel?gift_id=2")).navigation();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("degrade service onLost")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Opening a chat puts it on top, so the same unknown path is now expected to reach it.
        ARouter.getInstance().build("/im/session").withString("sessionId", String.valueOf(friend.id)).navigation();
        ChatDetailActivity chat = TestEnv.next();
        View giftBox = chat.findViewById(qsbk.app.message.R.id.im_gift_box);
        // The gift box starts hidden, so its turning visible shows the second navigation reached
        // the chat.
        assertEquals(View.GONE, giftBox.getVisibility());
        ARouter.getInstance().build(Uri.parse("/im/gift_pannel?gift_id=2")).navigation();
        assertTrue("the chat's gift box opens", TestEnv.await(() -> giftBox.getVisibility() == View.VISIBLE));
    }

    @Test
    public void providersAreFoundByTheirTypes() {
        // an object handed to a route travels as JSON through the serialization service
        Postcard postcard = ARouter.getInstance().build("/web/common").withObject("share", TestEnv.map("title", "t"));
        // The exact JSON is compared, with key and value quoted and no spaces.
        assertEquals("{\"title\":\"t\"}", postcard.getExtras().getString("share"));
        // a changed user reaches the IM cache where it is cached already, and nowhere else
        User user = new User();
        user.id = user.originId = 5;
        user.name = "old name";
        // The cache key is taken from IMUser.fromU, so the entry and the later lookup share one
        // id.
        String id = IMUser.fromU(user).getId();
        UserCache.INSTANCE.put(id, IMUser.fromU(user));
        // The name is changed only on the User after caching, so the cached entry holds the old
        // name until update runs.
        user.name = "new name";
        ARouter.getInstance().navigation(IMUserProvider.class).update(user);
        // Runs queued main-thread work so the update has been applied before the cache is read.
        ShadowLooper.idleMainLooper();
        assertEquals("new name", UserCache.INSTANCE.get(id).getName());
    }
}
