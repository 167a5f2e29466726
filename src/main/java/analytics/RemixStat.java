/*
 * Builds named analytics events for login, account switching, push notifications, user pages and
 * onboarding, and sends them through StatHelper.onEvent with parameters collected in a HashMap.
 * Login and account-switch outcomes share statLoginState. It fills in the login way and type and,
 * for a successful login on the Remix package, also sends a finish_success event before adding the
 * outcome fields. Push events parse a JSON message string whose extra field is itself JSON text,
 * and they are skipped when the input is empty or cannot be parsed.
 */
package analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.config.AppServices;
import app.config.PackageUtils;

import analytics2.StatHelper;

import org.json.JSONObject;

import qsbk.app.core.model.User;

public final class RemixStat {

    private static final String TAG = "RemixStat";

    public static void statFullUserInfoClick(boolean completed) {
        // button_type carries one of two fixed labels, depending on whether the user completed the
        // form or skipped it.
        StatHelper.onEvent("mobile_newuser_input_click", "button_type", completed ? "完成" : "跳过");
    }

    public static void statFullUserInfoPage() {
        StatHelper.onEvent("mobile_newuser_input_visit");    // 进入完善用户信息页
    }

    public static void statLoginFail(boolean manualLogin, String loginMethod, String reason) {
        // The login-way label tells manual login from automatic login, and reason becomes
        // fail_reason.
        statLoginState(manualLogin ? "手动登录" : "默认直接登录", loginMethod, false, reason);
    }

    private static void statLoginState(String who, String method, boolean success, String reason) {
        HashMap<String, Object> params = new HashMap<>();
        StatHelper.put(params, "login_way", who);                            // 「登录方式」
        // A null or empty method is reported with the fixed phone-number login label.
        StatHelper.put(params, "login_type", TextUtils.isEmpty(method) ? "手机号登录" : method);
        // The success event is sent before is_ok and fail_reason are put into params; the same map
        // then goes to finish_click.
        if (success && PackageUtils.isPackageRemix(AppServices.getInstance().getAppContext())) {
            StatHelper.onEvent("mobile_login_finish_success", params);
        }
        StatHelper.put(params, "is_ok", success ? "yes" : "no");             // 「是否成功」
        // On success, fail_reason is an empty string whatever reason was passed.
        StatHelper.put(params, "fail_reason", success ? "" : reason);        // 「失败原因」
        StatHelper.onEvent("mobile_login_finish_click", params);
    }

    public static void statLoginSuccess(boolean manualLogin, String loginMethod) {
        statLoginState(manualLogin ? "手动登录" : "默认直接登录", loginMethod, true, "");
    }

    public static void statMainPage() {
        StatHelper.onEvent("mobile_main_page_visit");
    }

    private static void statPush(@NonNull String eventName, String msgJsonStr) {
        if (TextUtils.isEmpty(msgJsonStr)) {
            StatHelper.d(TAG, "statPush: %s, msgJsonStr is null or empty, return", eventName);
            return;
        }
        // pushId stays 0 and title stays null when extra is absent or empty.
        int pushId = 0;
        String message = null, extra = null, type = null, title = null;
        try {
            final JSONObject msgJson = new JSONObject(msgJsonStr);
            message = msgJson.optString("message");
            type = msgJson.optString("type");
            extra = msgJson.optString("extra");
            if (!TextUtils.isEmpty(extra)) {
                // extra holds nested JSON text and is parsed a second time; malformed extra ends
                // the whole method through the catch below.
                final JSONObject extraJson = new JSONObject(extra);
                pushId = extraJson.optInt("push_id");
                title = extraJson.optString("title");
            }
            StatHelper.d(TAG, "statPush: %s, msgJson = %s", eventName, msgJson.toString(4));
        } catch (Exception e) {
            // On any parse failure, only the raw string is logged and no event is sent.
            StatHelper.d(TAG, "statPush: %s, msgJson = %s", eventName, msgJsonStr);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // push_id is sent as text; for example, 42 becomes "42", and a missing id becomes "0".
        StatHelper.put(map, "push_id", "" + pushId);                     // 「push id」
        StatHelper.put(map, "push_type", type);                          // 「push 类型」，来自
        // msg.type
        StatHelper.put(map, "push_title", title);                        // 「push 副信息」，来自
        // msg.extra.title
        StatHelper.put(map, "push_content", message);                    // 「push 展示内容」，来自 msg.message
        StatHelper.onEvent(eventName, map);
    }

    public static void statPushAppClick(String msgJsonStr) {
        statPush("mobile_push_app_click", msgJsonStr);
    }

    public static void statPushAppExpose(String msgJsonStr) {
        statPush("mobile_push_app_expose", msgJsonStr);
    }

    public static void statPushSystemClick(String msgJsonStr) {
        statPush("mobile_push_system_click", msgJsonStr);
    }

    public static void statPushSystemExpose(String msgJsonStr) {
        statPush("mobile_push_system_expose", msgJsonStr);
    }

    public static void statSwitchAccount(User oldUser) {
        // A null oldUser is only logged; the click event is still sent.
        if (oldUser == null) {
            StatHelper.d(TAG, "statUserPage: oldUser is null, return");
        }
        StatHelper.onEvent("mobile_my_account_click");
    }

    public static void statSwitchAccountFail(String toAccountName, String reason) {
        // toAccountName fills login_type, and an empty or null reason becomes a fixed
        // switch-failed label.
        statLoginState("切换账号", toAccountName, false, TextUtils.isEmpty(reason) ? "切换账号失败" : reason);
    }

    public static void statSwitchAccountSuccess(String toAccountName) {
        statLoginState("切换账号", toAccountName, true, "");
    }

    public static void statUserPage(User user) {
        // A null user is logged and no event is sent.
        if (user == null) {
            StatHelper.d(TAG, "statUserPage: user is null, return");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        StatHelper.put(map, "other_id", user.getStatId());    // 被浏览个人资料id
        StatHelper.put(map, "other_name", user.getName());    // 被浏览个人资料名字
        // is_self is "yes" when isMe reports that the viewed user is the logged-in one.
        StatHelper.put(map, "is_self", user.isMe() ? "yes" : "no");    // 是否为自己的，是则填 "yes"，不是填 "no"
        StatHelper.onEvent("mobile_data_page_visit", map);
    }
}
