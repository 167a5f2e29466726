/*
 * Exercises the app's push handling against the local server. Each test hands a JSON payload to
 * the app's receiver through a broadcast that names a kind (arrived, clicked or pass_through). It
 * then checks what follows: tokens recorded by the server's web part, stored unread counts,
 * notifications in the shadow notification manager, banner windows, and the routes carried by
 * started activities. The click cases check that the splash is started with the target route as
 * its data.
 */
package qsbk.app.remix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.AccountStore;
import app.live.starter.AccountManager;
import app.config.Md5Utils;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.message.MessageActivity;
import qsbk.app.remix.ui.DialogToLoginActivity;
import qsbk.app.remix.ui.SplashActivity;
import qsbk.app.remix.ui.login.MobileLoginActivity;
import server.LocalServer;
import server.WebApi;
import testing.TestEnv;

/** Push: the token is registered and bound, pass-through messages and notification clicks do what PushProcessor says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN") // push registers in the China region only
public class PushTest {
    @Rule public TestEnv env = new TestEnv();
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service does when a message reaches the device: hands it to the app's receiver. */
    private void deliver(String kind, String json) {
        // The broadcast is addressed to the app's own package. Idling the main looper afterwards
        // lets the receiver, and whatever it posts, run before the test looks.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("kind", kind).putExtra("payload", new MiPushMessage(json, "title", null, null)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls through TestEnv.await until the app starts an activity and keeps the first intent
     * found; the null check comes first so a later poll cannot take a second intent and drop it.
     * If the wait ends with nothing started, null is returned.
     */
    private Intent started() {
        Intent[] started = new Intent[1];
        TestEnv.await(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void startRegistersTheDeviceTokenAndLoginBindsTheUser() {
        // Storage and phone-state permissions are granted before the splash is built, so the start
        // path runs with them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class, new Intent(app, SplashActivity.class)).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Accepting the privacy dialog lets the start chain go on; the device token is bound
        // afterwards, in the background, which is why it is awaited.
        privacy.findViewById(R.id.tv_protocol_agree).performClick();
        WebApi web = env.server.part(WebApi.class);
        assertTrue("the device's token is bound", TestEnv.await(() -> !web.deviceTokens.isEmpty()));
        // The token the app stored locally is the key under which the server recorded it, mapped
        // to the channel name mipush.
        String token = AccountStore.INSTANCE.getPushToken();
        assertEquals("mipush", web.deviceTokens.get(token));

        LocalServer.Account account = env.server.addAccount("13800000001", "viewer", 0);
        // The account's stored password is the MD5 of the plain text typed into the form below,
        // which is what the login has to match.
        account.password = Md5Utils.encryptMD5("secret1");
        MobileLoginActivity login = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(account.phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Login binds the same device token to the user's id on the server; Long.valueOf boxes the
        // id so equals can compare it with the map's value.
        assertTrue("the user's token is bound", TestEnv.await(() -> Long.valueOf(account.id).equals(web.userTokens.get(token))));
    }

    @Test
    public void passThroughMessagesDoWhatTheySay() throws Exception {
        LocalServer.Account me = env.login("13800000001", "viewer", 0);
        // A token and channel name are seeded locally and bound to the user on the server, so that
        // the later system_logout can be seen to remove the binding.
        String token = "device-token-1";
        AccountStore.INSTANCE.setPushToken(token);
        AccountStore.INSTANCE.setPushName("mipush");
        env.server.part(WebApi.class).userTokens.put(token, me.id);
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        // the unread count is stored; in the background a notification tells of it
        deliver("pass_through", "{\"unread_count\":3,\"type\":\"system_notice\"}");
        assertEquals(3, AccountStore.INSTANCE.getMessageUnread());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        String text = String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get("android.text"));
        assertTrue(text, text.contains("3"));

        // a router message opens its route
        deliver("pass_through", "{\"type\":\"router\",\"message\":\"/live/bag\"}");
        assertEquals("qsbk.app.live.ui.bag.BagActivity", started().getComponent().getClassName());

        // a 1v1 call opens the call through the splash and shows the call notification
        deliver("pass_through", "{\"type\":\"call\",\"message\":\"calling\",\"extra\":\"{\\\"redirect_type\\\":\\\"1v1\\\"}\"}");
        Intent call = started();
        assertEquals(SplashActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("/ovo/new", call.getData().getPath());
        // The count goes from one to two, so the call adds its own notification and the earlier
        // notice's notification stays.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());

        // system_logout logs the user out and unbinds the token
        deliver("pass_through", "{\"type\":\"system_logout\",\"message\":\"bye\"}");
        assertFalse(AccountManager.getInstance().isLogin());
        // The local logout is checked at once, while the server-side unbinding goes over the
        // network and so is awaited.
        assertTrue(TestEnv.await(() -> !env.server.part(WebApi.class).userTokens.containsKey(token)));
    }

    @Test
    public void readingTheNoticesClearsTheirNotification() {
        env.login("13800000001", "viewer", 0);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        deliver("pass_through", "{\"unread_count\":1,\"type\":\"system_notice\"}");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The navigation is only recorded as a started intent; MessageActivity is then built from
        // that very intent, so it gets the same extras as a real navigation.
        ARouter.getInstance().build("/message/center").navigation();
        Robolectric.buildActivity(MessageActivity.class, started()).setup();
        // This is awaited rather than checked once, so the notification may be cleared after setup
        // returns.
        assertTrue("the notice's notification goes", TestEnv.await(() -> shadowOf(nm).getAllNotifications().isEmpty()));
    }

    @Test
    public void arrivedNotificationShowsTheBannerOrTheLoginPrompt() {
        env.login("13800000001", "viewer", 0);
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground
        deliver("arrived", "{\"type\":\"article_vote\",\"message\":\"someone liked it\"}");
        // A further idle lets a banner posted by the receiver be added as a window before the
        // search.
        ShadowLooper.idleMainLooper();
        boolean shown = false;
        // The banner is a window of its own, so every root view known to WindowManagerGlobal is
        // searched for a content text view showing the message.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            TextView content = v.findViewById(R.id.content);
            shown |= content != null && "someone liked it".contentEquals(content.getText());
        }
        assertTrue("the banner shows the message", shown);

        // a logout notice in the foreground, a while later, logs the user out and asks to log in again
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        deliver("arrived", "{\"type\":\"system_logout\",\"message\":\"logged in elsewhere\"}");
        assertFalse(AccountManager.getInstance().isLogin());
        Intent prompt = started();
        assertEquals(DialogToLoginActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("logged in elsewhere", prompt.getStringExtra("message"));
    }

    @Test
    public void loggedOutUserLeavingTheAppIsRemindedOnce() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // No login is done in this test, so the user is logged out when the only screen stops.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop(); // the last screen stops: the app goes to the background
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        String text = String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.get("android.text"));
        // The reminder text is one of three string resources, and any of them is accepted because
        // the test does not fix which is picked.
        assertTrue(text, java.util.Arrays.asList(app.getString(R.string.unlogin_remind_1), app.getString(R.string.unlogin_remind_2),
                app.getString(R.string.unlogin_remind_3)).contains(text));
        // Notifications are cleared, then the screen comes back and leaves again; no new reminder
        // appears on the second trip to the background.
        nm.cancelAll();
        screen.start().resume().pause().stop();
        assertEquals("shown once", 0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void notificationClickOpensItsTargetThroughTheSplash() {
        env.login("13800000001", "viewer", 0);
        // The extra is a JSON string nested inside the payload JSON, hence the escaped quotes; its
        // redirect_type is web and its redirect_id is the page URL.
        deliver("clicked", "{\"type\":\"system_notice\",\"extra\":\"{\\\"redirect_type\\\":\\\"web\\\",\\\"redirect_id\\\":\\\"https://example.com/n\\\"}\"}");
        Intent splashIntent = started();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // the app is running: the splash is not the task's root and hands the route on
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, splashIntent);
        // Set before setup, so it already holds while the splash starts and picks its path.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web route's URL reaches WebActivity as its url extra.
        assertEquals("https://example.com/n", web.getStringExtra("url"));
    }

    @Test
    public void everyPushTypeRoutesToItsScreen() throws Exception {
        // Each row holds the push type, the redirect_type, the redirect_id and the route the
        // splash must receive as data. The type x has no route of its own, so redirect_type alone
        // picks the route. Some types add parameters: follow_live with audio and id 5 yields
        // /audio/detail?from=3&userId=5&state_source=pushopen.
        String[][] cases = {
                {"daily_recommend", "", "5", "/video/detail?from=%E9%80%9A%E7%9F%A5&videoId=5"},
                {"follow_live", "live", "5", "/live/detail?from=3&userId=5&state_source=pushopen"},
                {"follow_live", "audio", "5", "/audio/detail?from=3&userId=5&state_source=pushopen"},
                {"family_notice", "family_list", "", "/live/message/family"},
                {"x", "video", "5", "/video/detail?videoId=5"},
                {"upload_fail_bind", "", "", "/user/mobile/bind"},
                {"live_store", "", "", "/live/store"},
                {"article_reply", "", "", "/home/tab?tab=message"},
                {"share", "", "", "/video/detail?videoId=0&from=&path="},
                {"x", "1v1_mc", "5", "/ovo/detail?id=5"},
                {"x", "sys1v1_mc", "7", "/ovo/match?fake_call_room_id=7&mate_situation=&fake_call=1"},
                {"x", "1v1", "", "/ovo/new?from=%E9%80%9A%E7%9F%A5"},
                {"x", "charge", "", "/pay/recharge"},
                {"x", "web", "https://example.com/w", "/web/common?url=https%3A%2F%2Fexample.com%2Fw"},
                {"x", "invite_page", "", "/web/common?url=https%3A%2F%2Fapi.app.example%2Fv1%2Fuser%2Finvitepage"},
                {"x", "bag", "", "/live/bag"},
                {"x", "wd_rec", "", "/pay/withdraw/record"},
                {"x", "noble", "3", "/live/noble?level=3"},
                {"x", "guard", "5", "/live/guard?userId=5"},
                {"x", "community_reply", "5", "/feed/detail?id=5&next=true"},
                {"x", "community_vote", "5", "/feed/detail?id=5&next=false"},
                {"x", "im", "5", "/im/session?sessionId=5&from=%E9%80%9A%E7%9F%A5"},
        };
        // The user is logged in so that the rows give the logged-in routes; the logged-out case is
        // tested at the end, after logout.
        env.login("13800000001", "viewer", 0);
        for (String[] c : cases) {
            // The extra object is serialised to a string and placed in the outer payload, matching
            // the nested form used by the hand-written cases.
            JSONObject extra = new JSONObject().put("type", c[0]).put("redirect_type", c[1]).put("redirect_id", c[2]);
            deliver("clicked", new JSONObject().put("type", c[0]).put("extra", extra.toString()).toString());
            // started() waits for each row's intent before the next row is delivered, so an intent
            // cannot be checked against the wrong row.
            Intent i = started();
            assertNotNull(c[1], i);
            assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
            // The whole data string is compared, query parameter order included.
            assertEquals(c[3], i.getDataString());
        }
        // a route named by the push is opened as it is
        deliver("clicked", "{\"type\":\"x\",\"extra\":\"{\\\"redirect_uri\\\":\\\"/live/bag?from=push\\\"}\"}");
        assertEquals("/live/bag?from=push", started().getDataString());
        // the message centre and, with no known type, the home tab; logged out (the start page is login): login
        deliver("clicked", "{\"type\":\"x\",\"extra\":\"{\\\"redirect_type\\\":\\\"msgcenter\\\"}\"}");
        assertTrue(started().getDataString().matches("/home/tab\\?tab=message|/message/center"));
        deliver("clicked", "{\"type\":\"x\"}");
        // With no extra at all, the route only has to start with the home tab; which tab is left
        // open.
        assertTrue(started().getDataString().startsWith("/home/tab?tab="));
        // adolescent mode sends every push to its own screen
        AccountManager.getInstance().setAdolescentMode(true);
        deliver("clicked", "{\"type\":\"x\",\"extra\":\"{\\\"redirect_type\\\":\\\"bag\\\"}\"}");
        assertEquals("/user/adolescent", started().getDataString());
        // Adolescent mode is switched off and the user logged out, so the last click tests only
        // the logged-out route.
        AccountManager.getInstance().setAdolescentMode(false);
        AccountManager.getInstance().logout();
        deliver("clicked", "{\"type\":\"x\"}");
        assertEquals("/user/login", started().getDataString());
        // Nothing further is pending, so the last click started only the one intent checked.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
