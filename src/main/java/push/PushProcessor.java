/*
 * Handles incoming push payloads and keeps the device's push token bound on the server.
 * processPush parses a received JSON payload and stores and broadcasts the unread count. For a
 * logged-in user it then tries logout, one-to-one call and router handling in that order, and
 * shows a notification only while the app runs in the background. processPushClicked opens the
 * redirect target of a tapped notification. The bind methods compare the current token with the
 * anonymous and user binds stored in AccountStore, post bind or unbind requests, and record the
 * outcome through onBindSuccess.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.RequestBuilder;

import com.xiaomi.mipush.sdk.MiPushClient;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.RegionUtils;

import analytics.RemixStat;
import analytics2.StatReporter;
import com.alibaba.android.arouter.launcher.ARouter;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;
import app.live.starter.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.ovo.OvoAnchorActivity;
import qsbk.app.ovo.OvoHelper;
import qsbk.app.ovo.R;
import qsbk.app.remix.ui.DialogToLoginActivity;

public class PushProcessor {
    private static final String TAG = "PushProcessor";
    public static final String PUSH = "push";

    /**
     * Does nothing during a video chat. Otherwise it launches the redirect intent built from type
     * and extra, records the click, and when isOvoOn is set also raises a call notification with
     * the payload's message and the intent's data URI. A malformed jsonData leaves the message
     * empty instead of aborting.
     */
    public static void handlePushClicked(Context context, String jsonData, String type, JSONObject extraJsonObj, boolean isOvoOn) {
        RemixLogger.d(TAG, "handlePushClicked: type = %s, extraJsonObj = %s, ", type, extraJsonObj);
        if (AppNavigator.isOvoVideoChatting()) {
            return;
        }
        Intent redirectIntent = NotificationUtils.getRedirectIntent(context, type, extraJsonObj);
        context.startActivity(redirectIntent);

        RemixStat.statPushSystemClick(jsonData);
        if (isOvoOn) {
            String message = "";
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                message = jsonObj.optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OvoHelper.showOvoCallNotification(message, redirectIntent.getData().toString());
        }
    }

    /**
     * Records the token as the user bind only when the user is logged in and the bind was for the
     * user; otherwise it is recorded as the anonymous bind. A null or empty token is stored as an
     * empty string, which toBindPushIfNot treats as not bound.
     */
    public static void onBindSuccess(String pushToken, boolean isUserBind) {
        if (AccountManager.getInstance().isLogin() && isUserBind) {
            AccountStore.INSTANCE.setPushUserBind(TextUtils.isEmpty(pushToken) ? "" : pushToken);
        } else {
            AccountStore.INSTANCE.setPushBind(TextUtils.isEmpty(pushToken) ? "" : pushToken);
        }
    }

    /**
     * Returns true for any of the three call redirect types even when the push is ignored, so
     * processPush stops there; e.g. redirect_type "1v1" while the anchor screen is on top is only
     * logged. Parse errors, including an empty extra, return false.
     */
    public static boolean processOvoCalls(Context context, String jsonData, String type, String extra, boolean isOvoOn) {
        try {
            JSONObject extraObject = new JSONObject(extra);
            String redirectType = extraObject.optString("redirect_type");
            if (TextUtils.equals(redirectType, "1v1") || TextUtils.equals(redirectType, "1v1_mc") || TextUtils.equals(redirectType, "sys1v1_mc")) {
                if (TextUtils.equals(redirectType, "1v1") && AppServices.getInstance().getAttachedActivity() instanceof OvoAnchorActivity) {
                    RemixLogger.d(TAG, "OVO-PUSH-DELAY:::processOvoCalls: OvoAnchorActivity was on the top, ignore");
                } else if (TextUtils.equals(redirectType, "sys1v1_mc") && AppNavigator.isVideoLiving()) {
                    RemixLogger.d(TAG, "processOvoCalls: sys1v1_mc, but living, ignore");
                } else {
                    handlePushClicked(context, jsonData, type, extraObject, isOvoOn);
                }
                return true;
            }
        } catch (Exception e) {
            RemixLogger.e(TAG, "processOvoCalls error", e);
        }
        return false;
    }

    public static void processPush(Context context, String jsonData) {
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            int messageUnread = jsonObj.optInt("unread_count", 0); // 未读消息数
            String type = jsonObj.optString("type"); // 各种类型消息

            String title = context.getResources().getString(R.string.app_name); // 标题
            String message = jsonObj.optString("message"); // 消息内容
            String extra = jsonObj.optString("extra"); // 需要解析内容
            JSONObject extraObject = null;
            if (!TextUtils.isEmpty(extra)) {
                extraObject = new JSONObject(extra);
                // The extra's title replaces the app name only when the key is present.
                title = extraObject.optString("title", title);
            }
            //1.更新未读消息

            AccountStore.INSTANCE.setMessageUnread(messageUnread);
            // The broadcast goes out whether or not the user is logged in, so listeners refresh
            // the unread count on every received push.
            Intent intent = new Intent("action_message_unread");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            //2.处理消息推送
            if (AppNavigator.isLogin()) {
                boolean appRunInBackground = AppServices.getInstance().isAppRunInBackground();
                //处理系统登出消息
                if (processUserLogout(context, type, jsonData, appRunInBackground)) {
                    return;
                }
                //处理1v1 ovo 通话 推送
                if (processOvoCalls(context, jsonData, type, extra, true)) {
                    return;
                }
                if (processRouter(context, type, message)) {
                    return;
                }
                // With no message text but, say, unread_count 3, the message becomes the first
                // resource string, then 3, then the second resource string.
                if (TextUtils.isEmpty(message) && messageUnread > 0) {
                    message = context.getResources().getString(qsbk.app.remix.R.string.msg_notify_you_receive) + messageUnread + context.getResources().getString(qsbk.app.remix.R.string.msg_notify_message_count);
                }
                // In the foreground no notification is shown; only the unread broadcast above
                // reaches the UI.
                if (!TextUtils.isEmpty(message) && appRunInBackground) {
                    NotificationUtils.instance().showNotification(context, type, title, message, System.currentTimeMillis(), extraObject);
                }
            }
        } catch (Exception e) {
            RemixLogger.e(PUSH, "process push failed", e);
        }
    }

    public static void processPushClicked(Context context, String jsonData) {
        // These defaults let a click still open a redirect after a parse failure, with an empty
        // extra and a null or partially read type.
        JSONObject extraJsonObj = new JSONObject();
        String type = null;
        int messageUnread = 0;
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            messageUnread = jsonObj.optInt("unread_count", 0);
            type = jsonObj.optString("type");
            String extra = jsonObj.optString("extra");
            if (!TextUtils.isEmpty(extra)) {
                extraJsonObj = new JSONObject(extra);
            }
        } catch (Exception e) {
            RemixLogger.e(PUSH, "process push clicked failed", e);
        }
        // Unlike processPush, a zero count is not written, so a click never resets the stored
        // unread count.
        if (messageUnread > 0) {
            AccountStore.INSTANCE.setMessageUnread(messageUnread);
            Intent intent = new Intent("action_message_unread");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        handlePushClicked(context, jsonData, type, extraJsonObj, false);
    }

    /**
     * For a "router" push the message itself is the route URI. An empty message falls through to
     * the notification path.
     */
    private static boolean processRouter(Context context, String type, String message) {
        if (TextUtils.equals(type, "router")
                && !TextUtils.isEmpty(message)) {
            ARouter.getInstance().build(Uri.parse(message)).navigation(context);
            return true;
        }
        return false;
    }

    /**
     * A system_logout push always logs the user out. The login dialog is shown only when the app
     * is in the foreground.
     */
    public static boolean processUserLogout(Context context, String type, String jsonData, boolean isBackground) {
        if ("system_logout".equals(type)) {
            AppNavigator.logout();
            if (!isBackground) {
                DialogToLoginActivity.launch(context, jsonData);
            }
            return true;
        }
        return false;
    }

    public static void registerPush() {
        // Outside the CN region no push client is registered; only the region is reported.
        if (RegionUtils.isRegionCN()) {
            MiPushClient.registerPush(AppServices.getInstance().getAppContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else {
            StatReporter.onEvent("user_region", RegionUtils.getRegion());
        }
    }

    public static void toBindPush() {
        toBindPush(AccountStore.INSTANCE.getPushToken());
    }

    public static void toBindPushIfNot() {
        AccountStore accountStore = AccountStore.INSTANCE;
        String pushToken = accountStore.getPushToken(); // 最新的token
        if (TextUtils.isEmpty(pushToken)) {
            RemixLogger.e("push", "push token is null");
            registerPush();
        } else {
            String pushBindToken = accountStore.getPushBind();
            String pushBindUserToken = accountStore.getPushUserBind();

            boolean isLogin = AccountManager.getInstance().isLogin();

            RemixLogger.d("push", "to bind push if not, isLogin:" + isLogin + ", pushToken:" + pushToken + ", pushBindToken: " + pushBindToken + ", pushBindUserToken:" + pushBindUserToken);

            // A rebind is needed when the stored bind is empty or differs from the current token;
            // e.g. a refreshed token "b" against a stored "a" triggers it.
            boolean bindAnonym = TextUtils.isEmpty(pushBindToken) || !pushToken.equals(pushBindToken);
            boolean bindUser = false; // 默认是需要登陆才绑定用户的
            // When both binds are needed, only a user bind request is sent, because toBindPush
            // receives bindUser.
            if (isLogin) {
                bindUser = TextUtils.isEmpty(pushBindUserToken) || !pushToken.equals(pushBindUserToken);
            }
            if (bindAnonym || bindUser) {
                toBindPush(pushToken, bindUser);
            }
        }
    }

    public static void toUnbindPush() {
        AccountStore accountStore = AccountStore.INSTANCE;
        String pushToken = accountStore.getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            RemixLogger.e("push", "push token is null");
        } else {
            RequestBuilder.post("https://api.live.example/v1/push/unbind").tag("unbind_push").silent()
                    .param("push_name", accountStore.getPushName())
                    .param("push_token", pushToken)
                    .onSuccessCallback((data) -> {
                        // Passing false clears the anonymous bind, and the next line clears the
                        // user bind, so a later toBindPushIfNot binds both again.
                        onBindSuccess("", false);
                        accountStore.setPushUserBind("");
                    })
                    .request();
        }
    }

    // 绑定非用户
    public static void toBindPush(String token) {
        toBindPush(token, false);
    }


    // 绑定用户
    public static void toBindPush(boolean isUserId) {
        // Any pending logout notification is cancelled before binding.
        NotificationUtils.instance().cancelLogoutNotification();
        String pushToken = AccountStore.INSTANCE.getPushToken();
        toBindPush(pushToken, isUserId);
    }

    //isUserId：false 绑定采用unique id ，true则绑定用户账号
    public static void toBindPush(String token, boolean isUserId) {
        // Without a token, registration is started instead and no bind request is sent.
        if (TextUtils.isEmpty(token)) {
            RemixLogger.e("push", "push token is null");
            registerPush();
            return;
        }
        String uri = "https://api.live.example/v1/push/bind";
        // The user endpoint is used only when logged in. A user bind requested while logged out
        // goes to the anonymous endpoint, and onBindSuccess then also records it as anonymous.
        if (AccountManager.getInstance().isLogin() && isUserId) {
            uri = "https://api.live.example/v1/push/user/bind";
        }
        RequestBuilder.post(uri).tag("bind_push").silent()
                .param("push_name", AccountStore.INSTANCE.getPushName())
                .param("push_token", token)
                .onSuccessCallback((data) -> onBindSuccess(token, isUserId))
                .onFailed((code, msg) -> {
                    // These two failure codes are recorded like success, so the token counts as
                    // bound and is not sent again by toBindPushIfNot.
                    if (code == -804 || code == -805) {
                        onBindSuccess(token, isUserId);
                    }
                })
                .request();
    }


}
