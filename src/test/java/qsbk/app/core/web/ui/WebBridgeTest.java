/*
 * Exercises the web screens and the JavaScript bridge. The helper open builds WebActivity with a
 * url extra and drains the main looper. The helper call imitates a page script: it passes a
 * "__native_call=>" JSON prompt to the view's chrome client, with a JsPromptResult whose receiver
 * records that the prompt was answered. awaitStarted polls the application for the next started
 * screen, because routes may start it off the main thread. Most tests open a page, or a dialog or
 * room banner that hosts one, call a plugin by module and action, then check the screen started,
 * the script sent back to the page, or the server or log effect.
 */
package qsbk.app.core.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import app.config.RemixLogger;
import qsbk.app.core.R;
import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.remix.ui.SplashActivity;
import qsbk.app.stream.widget.LiveStartUpDialog;
import server.LocalServer;
import server.WebApi;
import testing.TestEnv;

/** Web pages: /web/common and /web/full open, and each JS plugin a page calls through the bridge does its job. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBridgeTest {
    @Rule public TestEnv env = new TestEnv();
    /**
     * Besides being loaded, this url is also passed as the page url of every bridged prompt,
     * whichever web view receives it.
     */
    private static final String URL = "https://example.com/event/page?id=7";

    /**
     * Idling the main looper lets work posted during setup run before a test reads the web view or
     * its last loaded url.
     */
    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return web;
    }

    /** What the page's JavaScript does: prompt("__native_call=>" + json) reaches the chrome client. */
    private static void call(WebActivity web, String modul, String action, String args) throws Exception {
        call(web.mWebView, modul, action, args);
    }

    /**
     * Public and static so that other tests can drive any web view that has a chrome client set,
     * not only WebActivity's own.
     */
    public static void call(WebView page, String modul, String action, String args) throws Exception {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        boolean[] answered = new boolean[1];
        // JsResult's nested ResultReceiver type is loaded by name and implemented by a dynamic
        // proxy. Any method called on the proxy, confirm or cancel, sets answered.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (p, m, a) -> { answered[0] = true; return null; });
        // The result is built through reflection around the proxy receiver, so whatever the bridge
        // does with the result reaches the proxy.
        JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class, ClassParameter.from(receiverType, receiver));
        // The JSON is built by plain concatenation. args goes in raw and must already be valid
        // JSON text, and modul and action are not escaped. callbackId is always "1", which the
        // charge test looks for in the script sent back to the page.
        String json = "{\"modul\":\"" + modul + "\",\"action\":\"" + action + "\",\"callbackId\":\"1\",\"args\":" + args + "}";
        // A true return means the chrome client took the prompt as a bridge call rather than
        // showing a real prompt.
        assertTrue(chrome.onJsPrompt(page, URL, "__native_call=>" + json, "", result));
        assertTrue("the page's prompt is answered", answered[0]);
        // Runs whatever the plugin posted to the main thread, such as starting a screen, before
        // the caller checks for it.
        ShadowLooper.idleMainLooper();
    }

    /** The next screen started (routes run their interceptors off the main thread). */
    private static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        // Once started[0] holds an intent, the short-circuit keeps later polls from consuming or
        // overwriting it. The await result is not asserted, so this returns null when nothing
        // starts, and callers check for that themselves.
        TestEnv.await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void pageLoadsAndBridgeCallOpensTaskScreen() throws Exception {
        WebActivity web = open(URL);
        assertNotNull("the web view is shown", web.mWebView);
        assertEquals(URL, shadowOf(web.mWebView).getLastLoadedUrl());

        call(web, "task", "open_task", "{}");
        // This plugin starts its screen synchronously on the web activity, so no wait is needed
        // here.
        Intent started = shadowOf(web).getNextStartedActivity();
        assertNotNull("the bridge call opens a screen", started);
        assertEquals("qsbk.app.live.ui.task.UserTaskActivity", started.getComponent().getClassName());
    }

    @Test
    public void pageShareInfoShowsShareButtonThatSharesIt() throws Exception {
        WebActivity web = open(URL);
        assertEquals(android.view.View.GONE, web.mShareBtn.getVisibility());
        // what the script run when the page has loaded does: hands the page's window.share* values to the bridge
        Object bridge = shadowOf(web.mWebView).getJavascriptInterface("GetWebShareInfo");
        // The four strings go in the order the page's share values are read: caption, text, image,
        // link. The caption, image and link are checked on the share intent below.
        bridge.getClass().getMethod("onWebShareInfo", String.class, String.class, String.class, String.class)
                .invoke(bridge, "Event", "Join us", "https://example.com/s.png", "https://example.com/s");
        // Idling lets any view change the interface call posted to the main thread take effect
        // before the button is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, web.mShareBtn.getVisibility());
        web.mShareBtn.performClick();
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals("qsbk.app.remix.ui.share.ShareActivity", share.getComponent().getClassName());
        CommonVideo video = (CommonVideo) share.getSerializableExtra("article");
        assertEquals("https://example.com/s", video.share.url);
        assertEquals("https://example.com/s.png", video.thumbnailUrl);
        assertEquals("Event", video.share.caption);
    }

    @Test
    public void nextPageWithoutShareInfoHidesShareButton() throws Exception {
        WebActivity web = open(URL);
        Object bridge = shadowOf(web.mWebView).getJavascriptInterface("GetWebShareInfo");
        java.lang.reflect.Method share = bridge.getClass().getMethod("onWebShareInfo", String.class, String.class, String.class, String.class);
        share.invoke(bridge, "Event", "Join us", "https://example.com/s.png", "https://example.com/s");
        // the next page sets no window.share* values
        share.invoke(bridge, "undefined", "undefined", "undefined", "undefined");
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, web.mShareBtn.getVisibility());
    }

    @Test
    public void apkLinkWithNoAppToOpenItKeepsThePage() {
        WebActivity web = open(URL);
        // With checkActivities on, starting an intent that no activity resolves throws. The client
        // must consume the .apk link, returning true, without closing the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, "https://example.com/app.apk"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void fullScreenPageOpensOnceItsUrlAnswers() {
        String url = "https://api.app.example/v1/user/invitepage";
        FullScreenWebActivity.launch(RuntimeEnvironment.getApplication(), url);
        // launch first requests the url from the local server, and only then starts the screen.
        // The received check below proves that the request happened.
        Intent started = awaitStarted();
        assertNotNull("the page opens after the probe", started);
        assertFalse("the url was probed first", env.server.received("/v1/user/invitepage").isEmpty());
        assertEquals(FullScreenWebActivity.class.getName(), started.getComponent().getClassName());
        FullScreenWebActivity web = Robolectric.buildActivity(FullScreenWebActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(web.isFinishing());
        assertEquals(url, shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void invalidUrlGivesToastAndNoPage() {
        // A url with no scheme is refused. The toast is awaited because it comes after the
        // asynchronous check, and then no screen may have been started.
        FullScreenWebActivity.launch(RuntimeEnvironment.getApplication(), "page/without/scheme");
        // The expected toast text is compared exactly, so changing the app's string breaks this
        // check.
        assertTrue(TestEnv.await(() -> "网页地址不可用".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chargeOpensRechargeAndTellsThePage() throws Exception {
        // The charge plugin needs a logged-in account.
        env.login("13800000001", "payer", 0);
        WebActivity web = open(URL);
        call(web, "charge", "charge", "{}");
        Intent started = awaitStarted();
        assertNotNull(started);
        assertEquals("qsbk.app.pay.ui.PayActivity", started.getComponent().getClassName());

        // Delivers RESULT_OK for the pay screen to the web activity, which must answer the page's
        // callback "1" with an object whose code is 0.
        shadowOf(web).receiveResult(started, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        String script = shadowOf(web.mWebView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"1\",{\"code\":0"));
    }

    @Test
    public void openLiveEntersTheAnchorsRoom() throws Exception {
        env.login("13800000001", "viewer", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "room");
        WebActivity web = open(URL);
        // uid and platform_id are both the anchor's id, and source is 2. The intent's live extra
        // must carry the room the server opened for that anchor.
        call(web, "live", "open_live", "{\"uid\":\"" + anchor.id + "\",\"source\":2,\"platform_id\":\"" + anchor.id + "\"}");
        Intent started = awaitStarted();
        assertNotNull("the room opens", started);
        assertEquals("qsbk.app.live.ui.LivePullActivity", started.getComponent().getClassName());
        CommonVideo live = (CommonVideo) started.getSerializableExtra("live");
        assertEquals(room.id, live.roomId);
    }

    @Test
    public void openAudioEntersTheAnchorsVoiceRoom() throws Exception {
        env.login("13800000001", "viewer", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        WebActivity web = open(URL);
        call(web, "live", "open_audio", "{\"uid\":\"" + anchor.id + "\",\"source\":2,\"platform_id\":\"" + anchor.id + "\"}");
        Intent started = awaitStarted();
        assertNotNull("the voice room opens", started);
        assertEquals("qsbk.app.live.ui.audio.AudioRoomActivity", started.getComponent().getClassName());
        // The voice room gets the anchor id as a String extra, so the check compares it with
        // String.valueOf.
        assertEquals(String.valueOf(anchor.id), started.getStringExtra("userId"));
    }

    @Test
    public void openNobleOpensNobleScreen() throws Exception {
        WebActivity web = open(URL);
        call(web, "noble", "open_noble", "{}");
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals("qsbk.app.live.ui.noble.NobleActivity", started.getComponent().getClassName());
    }

    @Test
    public void webDialogHostsThePlugins() throws Exception {
        // The dialog is hosted by a plain Activity, so screens the plugins start are looked for on
        // that host activity.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveStartUpDialog dialog = new LiveStartUpDialog(room, URL);
        dialog.show();
        ShadowLooper.idleMainLooper();
        WebView page = dialog.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
        call(page, "noble", "open_noble", "{}");
        assertEquals("qsbk.app.live.ui.noble.NobleActivity", shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // The close module takes an empty action; after it the dialog must no longer be showing.
        call(page, "close", "", "{}");
        assertFalse("the page's close call closes the dialog", dialog.isShowing());
    }

    @Test
    public void gameRuleDialogHostsThePlugins() throws Exception {
        // The game dialog is shown on a FragmentActivity. Its web view is found through the latest
        // dialog, since the test keeps no reference to it.
        androidx.fragment.app.FragmentActivity room = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        qsbk.app.live.widget.game.kittygohome.KittyGameWebViewDialog.Companion.of(URL).show(room);
        ShadowLooper.idleMainLooper();
        WebView page = ShadowDialog.getLatestDialog().findViewById(qsbk.app.live.R.id.web_view);
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
        call(page, "noble", "open_noble", "{}");
        assertEquals("qsbk.app.live.ui.noble.NobleActivity", shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomWebBannerHostsThePlugins() throws Exception {
        env.login("13800000001", "viewer", 0);
        LocalServer.Account anchor = env.server.addAccount("13800000002", "anchor", 0);
        LocalServer.Room room = env.server.openRoom(anchor.id, "room");
        String banner = "https://static.service.example/event/banner.html";
        // The room's activity list holds one entry whose pic_web_url makes the room show a web
        // banner with that page.
        env.server.part(WebApi.class).roomActivities.add(TestEnv.map("pic_web_url", banner));
        CommonVideo video = new CommonVideo();
        // The video's id and roomId are both the opened room's id, status is 1, and the author's
        // id and originId are the anchor's id. This is the minimum the pull screen is given to
        // enter the room.
        video.id = video.roomId = room.id;
        video.status = 1;
        video.author = new User();
        video.author.id = video.author.originId = anchor.id;
        LivePullActivity live = Robolectric.buildActivity(LivePullActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePullActivity.class).putExtra("live", video)).setup().get();
        ViewGroup banners = live.findViewById(qsbk.app.live.R.id.activity_banner);
        // Banners load asynchronously, hence the wait for exactly one child.
        assertTrue("the room shows its web banner", TestEnv.await(() -> banners.getChildCount() == 1));
        WebView page = banners.getChildAt(0).findViewById(qsbk.app.live.R.id.web_view);
        assertEquals(banner, shadowOf(page).getLastLoadedUrl());
        call(page, "noble", "open_noble", "{}");
        assertEquals("qsbk.app.live.ui.noble.NobleActivity", shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openWebOpensPageOrSystemBrowser() throws Exception {
        WebActivity web = open(URL);
        // The page's timeout=5000 query parameter must reach the new WebActivity as a long extra
        // of 5000.
        call(web, "open_web", "activity", "{\"url\":\"https://example.com/next.html?timeout=5000\",\"transparent\":1}");
        Intent started = awaitStarted();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5000L, started.getLongExtra("timeout", 0));

        // external_browser hands the url to the system as an ACTION_VIEW intent with the url as
        // its data, instead of to a WebActivity.
        call(web, "open_web", "external_browser", "{\"url\":\"https://example.com/out\"}");
        started = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/out", started.getDataString());
    }

    @Test
    public void onEventDropsTheSameEventWithin2s() throws Exception {
        // Logging is switched on so the log lines that sent counts are written at all.
        RemixLogger.LOGGABLE = true; // the app's log shows what the analytics SDK is handed
        // the user accepts the privacy policy on the first start: the analytics SDK starts
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The agree button on the splash screen's privacy dialog is what starts analytics, so this
        // has to come before the events are sent.
        ShadowDialog.getLatestDialog().findViewById(qsbk.app.remix.R.id.tv_protocol_agree).performClick();
        WebActivity web = open(URL);
        // data is itself a JSON string inside the JSON args, hence the escaped inner quotes.
        String args = "{\"name\":\"web_click\",\"data\":\"{\\\"id\\\":1}\"}";
        call(web, "statistics", "on_event", args);
        call(web, "statistics", "on_event", args);
        // Two identical events sent back to back count once.
        assertEquals(1, sent("web_click"));
        // Advancing the main looper clock by 2000 ms moves past the 2 s window, so the third
        // identical event is sent, giving a total of 2.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        call(web, "statistics", "on_event", args);
        assertEquals(2, sent("web_click"));
    }

    /** The events handed to the analytics SDK (its stand-in logs each one it is given). */
    private static long sent(String event) {
        // Counts every log line that contains the marker for the event. The logs accumulate
        // through a test, so the count is cumulative.
        return ShadowLog.getLogs().stream().filter(l -> l.msg != null && l.msg.contains("drop event " + event)).count();
    }
}
