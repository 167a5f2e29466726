/*
 * Checks that a full-screen web page's URL can be reached before ARouter opens it, and blocks the
 * navigation with a toast when it cannot. Only the full-screen web route is checked; every other
 * route passes at once. Every branch calls onContinue or onInterrupt, directly or through the
 * sniffer's callbacks. This matters because ARouter holds the navigation until the interceptor
 * answers.
 */
package app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import net.DomainManager;
import net.UrlSniffer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.config.RemixLogger;
import app.config.AppServices;
import app.config.NetworkMonitor;
import app.config.ToastUtils2;

import qsbk.app.core.R;

@Interceptor(priority = 6)
public class WebUrlAvailableInterceptor implements IInterceptor {
    private static final String TAG = "WebUrlAvailableInterceptor";

    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        //非全屏网页路由直接放行
        if(!TextUtils.equals("/web/full", postcard.getPath())){
            callback.onContinue(postcard);
            return;
        }

        // The URL is taken from the extras first. If it is empty there, it is taken from the route
        // URI's url query parameter, so both ways of building the route are supported.
        String url = postcard.getExtras().getString("url");
        if(TextUtils.isEmpty(url)){
            Uri uri = postcard.getUri();
            if(uri != null) {
                url = uri.getQueryParameter("url");
            }
        }

        RemixLogger.d(TAG, "check web url " + url + " is available");
        // An address that fails the domain check is rejected without any network call. Otherwise
        // UrlSniffer decides whether the URL is available.
        if(DomainManager.isValidUrl(url)) {
            UrlSniffer.checkUrlIsAvailable(url, () -> {
                //网页地址有效，继续打开网页
                callback.onContinue(postcard);
            }, onFailureCallback(callback));
        } else {
            //网页地址无效，提示错误并中断跳转
            AppServices.getInstance().getHandler().post(onFailureCallback(callback));
        }
    }

    /**
     * Builds the shared failure action used by both the invalid-URL branch and the sniffer's
     * failure path. The message depends on the network state: when the network is up, the address
     * itself is blamed; when it is down, the network string is shown instead.
     */
    private Runnable onFailureCallback(InterceptorCallback callback) {
        return () -> {
            String errorMsg;
            if(NetworkMonitor.getInstance().isNetworkAvailable()) {
                errorMsg = "网页地址不可用";
            } else {
                errorMsg = AppServices.getString(R.string.network_not_well);
            }
            ToastUtils2.Short(errorMsg);

            //网页地址有错，不能打开，中断跳转
            callback.onInterrupt(new Exception(errorMsg));
        };
    }

    @Override
    public void init(Context context) {
        RemixLogger.d(TAG, "ARouter init web url available interceptor over");
    }
}
