/*
 * Refreshes the signed-in user's profile from the server and stores it in AccountManager, with
 * optional success and finish callbacks around the request.
 */
package app.live.starter;

import net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import app.config.AppServices;

import account.UserHelper;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;

public final class UserInfoUpdater {

    public static void update(RequestBuilder.OnResponseListener onSuccess) {
        // This form passes no finish callback.
        update(onSuccess, null);
    }

    public static void update(RequestBuilder.OnResponseListener onSuccess, RequestBuilder.OnFinishedListener onFinished) {
        if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
            // The user's platform id fills the path, and the request is silent.
            RequestBuilder.url("https://api.videoapp.example/v1/user/%1$s", UserHelper.getUserPlatformIdStr())
                    .silent()
                    .tag("user_info")
                    .onSuccessCallback(response -> {
                        // The caller's listener runs before the user is parsed and stored, so it
                        // still sees the previous account user.
                        if (onSuccess != null) {
                            onSuccess.call(response);
                        }
                        User user = BaseResponseExKt.getResponse(response, "user", new TypeToken<User>() {
                        });
                        // Extra fields from the whole response are attached before the stored user
                        // is replaced; a reply without a user changes nothing.
                        if (user != null) {
                            user.setExtrasAndMoreInfo(response);
                            AccountManager.getInstance().setUser(user);
                        }
                    })
                    .onFinished(() -> {
                        if (onFinished != null) {
                            onFinished.call();
                        }
                    })
                    .request();
        } else {
            // When logged out nothing is requested, yet onFinished still runs, so callers can rely
            // on it in both cases.
            if (onFinished != null) {
                onFinished.call();
            }
        }
    }
}
