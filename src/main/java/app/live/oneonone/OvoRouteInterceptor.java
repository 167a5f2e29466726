/*
 * ARouter interceptor that gates navigation to the two ovo routes and lets every other path
 * continue unchanged. For those routes it requires a logged-in user and, when a data extra is
 * present, that it be an Ovo. It then either interrupts and opens the permission dialog, or hands
 * the postcard and callback to OvoStartDialogManager, which settles the navigation later. Each
 * branch either calls the callback once or passes it on, because ARouter waits for onContinue or
 * onInterrupt.
 */
package app.live.oneonone;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.io.Serializable;

import app.config.AppServices;
import app.config.RemixLogger;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.ovo.OvoPermissionHelper;
import qsbk.app.ovo.OvoStartDialogManager;
import qsbk.app.ovo.OvoUserPermissionDialog;

@Interceptor(priority = 4)
public class OvoRouteInterceptor implements IInterceptor {

    private static final String TAG = "OvoInterceptor";

    @Override
    public void init(Context context) {
        RemixLogger.d(TAG, "ARouter init ovo interceptor over");
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();

        // 做路由拦截
        if (TextUtils.equals("/ovo/detail", path)
                || TextUtils.equals("/ovo/new", path)) {
            if (AppServices.getInstance().getUserInfoProvider().getUser() == null) {
                callback.onInterrupt(new Exception("无登录用户信息"));
                return;
            }

            Activity activity = AppServices.getInstance().getAttachedActivity();
            // Without a BaseActivity in front, the route continues with no permission or
            // verification step. The manager below needs a BaseActivity.
            if (!(activity instanceof BaseActivity)) {
                callback.onContinue(postcard);
                return;
            }

            Serializable serializable = postcard.getExtras().getSerializable("data");
            if (serializable != null) {
                if (!(serializable instanceof Ovo)) {
                    callback.onInterrupt(new Exception("数据不对"));
                    return;
                }
            }

            String from = postcard.getExtras().getString("from");

            // A missing data extra leaves model null, and that null is passed on to the dialog or
            // the manager.
            Ovo model = (Ovo) serializable;

            RemixLogger.d(TAG, "ARouter process ovo interceptor from=%s, ovo=%s", from, model);

            // 判断是否需要请求权限
            if (OvoPermissionHelper.isNeedRequestPermissionOfUser(activity)) {
                // 中断拦截
                callback.onInterrupt(new Exception("请求权限"));

                // 拉起权限请求弹窗
                OvoUserPermissionDialog.start(activity, model, from);
            } else {
                // 开始进入校验
                OvoStartDialogManager manager = OvoStartDialogManager.of((BaseActivity) activity, model, postcard, callback);
                manager.verify();
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
