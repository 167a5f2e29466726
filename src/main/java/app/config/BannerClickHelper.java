/*
 * Turns a tapped banner into a navigation. A non-empty deeplink is routed through ARouter.
 * Otherwise the redirect type picks a web page or one of the user-info provider's screens, after
 * which an optional callback receives the banner.
 */
package app.config;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import qsbk.app.core.model.Banner;
import qsbk.app.core.web.ui.WebActivity;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Banner的点击事件统一处理
 */
public class BannerClickHelper {
    /**
     * 处理Banner点击跳转
     * @param activity  Banner容器Context
     * @param model 点击的Banner数据模型
     */
    public static void handleBannerClickJump(Activity activity, Banner model) {
        // Delegates with a null callback, so only the navigation happens.
        handleBannerClickJump(activity, model, null);
    }

    /**
     * The model must be non-null, because its fields are read without a check.
     */
    public static void handleBannerClickJump(Activity activity, Banner model, ActionCallback<Banner> actionCallback) {
        // A deeplink takes precedence and skips the callback
        if (!TextUtils.isEmpty(model.deeplink)) {
            ARouter.getInstance().build(Uri.parse(model.deeplink)).navigation(activity);
            return;
        }
        // Types are compared case-insensitively, so "WEB" also matches. With the literal on the
        // left, a null redirectType is false in every branch and simply falls through.
        if ("web".equalsIgnoreCase(model.redirectType)) {
            WebActivity.launch(activity, model.redirectUrl);
        } else if ("live".equalsIgnoreCase(model.redirectType)
                || "audio".equalsIgnoreCase(model.redirectType)
                || "user".equalsIgnoreCase(model.redirectType)) {
            // Three types share this target, and the type itself is passed along. The numeric user
            // id is turned into text, so 1024 becomes "1024".
            AppServices.getInstance().getUserInfoProvider().toLive(activity, String.valueOf(model.redirectUserId), model.redirectUserSource, model.redirectType);
        } else if ("main".equalsIgnoreCase(model.redirectType)) {
            AppServices.getInstance().getUserInfoProvider().toMain(activity, model.redirectUrl);
        } else if ("charge".equalsIgnoreCase(model.redirectType)) {
            AppServices.getInstance().getUserInfoProvider().toPay(activity, 0);
        } else if ("auth".equalsIgnoreCase(model.redirectType)) {
            AppServices.getInstance().getUserInfoProvider().toAuth(activity);
        } else if ("edit".equalsIgnoreCase(model.redirectType)) {
            AppServices.getInstance().getUserInfoProvider().toEdit(activity);
        } else if ("withdraw".equalsIgnoreCase(model.redirectType)) {
            AppServices.getInstance().getUserInfoProvider().toWithdraw(activity);
        }
        // Reached for every banner without a deeplink, including one whose type matched no branch
        // and so opened nothing.
        if(actionCallback!=null){
            actionCallback.doAction(model);
        }
    }

    /**
     * Generic hook that the click handler calls with the clicked Banner.
     */
    public interface ActionCallback<I> {
        void doAction(I input);
    }
}
