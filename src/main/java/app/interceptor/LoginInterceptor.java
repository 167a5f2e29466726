/*
 * Gates ARouter navigations on login state. A route whose extra equals 1 proceeds only for a
 * logged-in user; otherwise it is interrupted and the login page opens instead. All other routes
 * continue, and adolescent routes first get task-clearing flags.
 */
package app.interceptor;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.config.AppServices;
import app.config.RemixLogger;

/**
 * ARouter runs lower priority values first, so this check precedes the live-room interceptor at
 * priority 3.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
        RemixLogger.d("ARouter::", "ARouter init login interceptor over");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        int extra = postcard.getExtra();
        RemixLogger.d("ARouter::", "ARouter process login interceptor " + path + ", extra " + extra);
        //特殊处理
        if (path.startsWith("/user/adolescent")) {
            // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task and clears
            // the existing back stack.
            postcard.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        //页面标识为需要登录
        if (extra == 1) {
            if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
                callback.onInterrupt(new Exception("用户未登录"));
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/login").navigation();
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

}
