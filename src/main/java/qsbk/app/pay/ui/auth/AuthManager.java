package qsbk.app.pay.ui.auth;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import account.UserHelper;
import app.live.starter.AccountManager;
import net.RequestBuilder;
import qsbk.app.core.model.User;

/**
 * Entry to real-name verification: refreshes the user's verification state and opens the screen
 * that fits it.
 */
public class AuthManager {

    private static final String AUTH_INFO = "https://api.app.example/v1/realnameverify/info";

    /**
     * Stores the server's state (code, manual) on the logged-in user, then runs callback, also when
     * the request fails (the stored state is then unchanged).
     */
    public static void requestAuthInfo(Runnable callback) {
        RequestBuilder.get(AUTH_INFO)
                .tag("realnameverify_info")
                .silent()
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .onSuccessCallback(response -> {
                    User user = UserHelper.getUser();
                    if (user != null) {
                        user.setVerifyCode(response.getSimpleDataInt("code"), response.getSimpleDataInt("manual"));
                        UserHelper.get().setUser(user);
                    }
                })
                .onFinished(() -> {
                    if (callback != null) callback.run();
                })
                .request();
    }

    /**
     * Verified: success screen; manual review running (3): audit screen; manual review failed (6):
     * fail screen; code 5: time-limit lockout; otherwise the phone step, for result requestCode.
     */
    public static void toAuth(Activity activity, int requestCode) {
        User user = UserHelper.getUser();
        Class<?> target = AuthMobileActivity.class;
        if (user != null) {
            if (user.code == 2) {
                target = AuthSuccessActivity.class;
            } else if (user.code == 5) {
                target = AuthFailTimeLimitActivity.class;
            } else if (user.manual == 3) {
                target = AuthAuditActivity.class;
            } else if (user.manual == 6) {
                target = AuthFailManualActivity.class;
            }
        }
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    /** The server found the user under age: adolescent mode is switched on and its screen opened with msg. */
    public static void toAdolescent(Activity activity, String msg) {
        AccountManager.getInstance().setAdolescentMode(true);
        ARouter.getInstance().build("/user/adolescent")
                .withString("tips", msg)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity);
    }
}
