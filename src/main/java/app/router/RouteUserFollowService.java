/*
 * Follows or unfollows a user through the router, depending on the user's current follow flag. The
 * request is a POST to either the follow or the unfollow endpoint. The caller's listeners are
 * passed straight to RequestBuilder, except that the success listener is wrapped so that a toast
 * is shown first. The User object is never changed here; the caller must update its follow state.
 */
package app.router;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

import app.config.AppServices;
import app.config.ToastUtils2;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.User;

@Route(path = "/mremix/service/follow")
public class RouteUserFollowService implements UserFollowService {
    @Override
    public void followOrCancel(User userInfo,
                               RequestBuilder.OnPreExecuteListener preExecute,
                               final RequestBuilder.OnResponseListener callback,
                               RequestBuilder.OnFailedListener onFailed,
                               RequestBuilder.OnFinishedListener onFinished) {
        // With a null user the method returns before any request, so none of the listeners are
        // called.
        if (userInfo == null) {
            return;
        }

        // The lifecycle stays null when the attached activity is missing or is not a
        // LifecycleOwner, so the request is then not bound to any lifecycle.
        LifecycleOwner lifecycleOwner = null;
        Activity activity = AppServices.getInstance().getAttachedActivity();
        if (activity instanceof LifecycleOwner) {
            lifecycleOwner = (LifecycleOwner) activity;
        }
        // The state is read once before the request and captured by the success lambda. The toast
        // therefore describes the action that was sent, even if the user object changes while the
        // request is running.
        boolean curFollowState = userInfo.isFollow();
        String url = curFollowState ? "https://api.app.example/user/unfollow"
                : "https://api.app.example/user/follow";
        Map<String, String> params = new HashMap<>();
        // Both endpoints take the same two values, source and user id, but under different key
        // prefixes: f_ to follow and unf_ to unfollow.
        if (!curFollowState) {
            params.put("f_source", userInfo.getOriginStr());
            params.put("f_uid", userInfo.getOriginIdStr());
        } else {
            params.put("unf_source", userInfo.getOriginStr());
            params.put("unf_uid", userInfo.getOriginIdStr());
        }
        RequestBuilder.post(url)
                .lifecycle(lifecycleOwner)
                .params(params)
                .tag("user_follow")
                .onPreExecute(preExecute)
                .onSuccessCallback(response -> {
                    ToastUtils2.Short(curFollowState ? "取消关注成功" : "关注成功");
                    // The caller's success listener is optional; the toast is shown either way.
                    if (callback != null) {
                        callback.call(response);
                    }
                })
                .onFailed(onFailed)
                .onFinished(onFinished)
                .request();
    }

    @Override
    public void init(Context context) {

    }
}
