/*
 * Builds and shows KProgressHUD spinners with some default settings, and hides them while
 * swallowing errors from dismiss. Each show overload fills in one more default and calls the next:
 * the label falls back to the loading string, cancellable to false, then the dim amount to 0.5
 * with no back listener. When a back listener is given, the HUD's private dialog is read by
 * reflection so that a key listener can be attached before the HUD is shown.
 */
package app.config;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.lang.reflect.Field;

import qsbk.app.core.R;

/**
 * <p>
 * HUD工具类。
 * </p>
 */
public class HudHelper {
    public interface BackPressListener {
        boolean onBackPressed();
    }

    /**
     * Null is ignored, and any exception thrown by dismiss is printed and swallowed.
     */
    public static void hide(KProgressHUD progressHUD) {
        if (progressHUD != null) {
            try {
                progressHUD.dismiss();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 显示加载中。
     * <p>
     * 此方法调用后默认：
     * <ul>
     * <li>hud样式： {@code KProgressHUD.Style.SPIN_INDETERMINATE}</li>
     * <li>不允许手动取消：{@code cancellable = false}</li>
     * <li>背景的透明度：{@code 0.5f}</li>
     * </ul>
     * </p>
     */
    public static KProgressHUD show(Context ctx) {
        return show(ctx, AppServices.getString(R.string.progress_dialog_loading));
    }

    /**
     * 显示message。
     * <p>
     * 此方法调用后默认：
     * <ul>
     * <li>hud样式： {@code KProgressHUD.Style.SPIN_INDETERMINATE}</li>
     * <li>不允许手动取消：{@code cancellable = false}</li>
     * <li>背景的透明度：{@code 0.5f}</li>
     * </ul>
     * </p>
     */
    public static KProgressHUD show(Context ctx, String labelText) {
        return show(ctx, labelText, false);
    }

    /**
     * 显示message。
     * <p>
     * 此方法调用后默认：
     * <ul>
     * <li>hud样式： {@code KProgressHUD.Style.SPIN_INDETERMINATE}</li>
     * <li>是否允许手动取消：传入参数{@code cancellable}</li>
     * <li>背景的透明度：{@code 0.5f}</li>
     * </ul>
     * </p>
     */
    public static KProgressHUD show(Context ctx, String labelText, boolean cancellable) {
        return show(ctx, labelText, cancellable, 0.5f, null);
    }

    /**
     * 显示message。
     * <p>
     * 此方法调用后默认：
     * <p>
     * <ul>
     * <li>hud样式： {@code KProgressHUD.Style.SPIN_INDETERMINATE}</li>
     * <li>是否允许手动取消：传入参数{@code cancellable}</li>
     * <li>背景的透明度：传入参数{@code dimAmount}</li>
     * <li>监听返回键</li>
     * </ul>
     *
     * @param backPressListener back键监听器, 监听器为null,不监听back键
     */
    public static KProgressHUD show(Context ctx, String labelText, boolean cancellable, float dimAmount, @Nullable BackPressListener backPressListener) {
        // Animation speed 2 is fixed for every HUD; the other settings come from the arguments.
        final KProgressHUD progressHUD = KProgressHUD.create(ctx)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(labelText)
                .setCancellable(cancellable)
                .setAnimationSpeed(2)
                .setDimAmount(dimAmount);
        if (backPressListener != null) {
            Field mProgressDialogField = null;
            try {
                // Reads the library's private field named mProgressDialog; if the field is missing
                // or does not hold a Dialog, the exception is printed and the HUD is still shown,
                // just without back handling.
                mProgressDialogField = progressHUD.getClass().getDeclaredField("mProgressDialog");
                mProgressDialogField.setAccessible(true);
                Dialog mProgressDialog = (Dialog) mProgressDialogField.get(progressHUD);
                // When the dialog is null, no key listener is attached.
                if (mProgressDialog != null) {
                    mProgressDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        RemixLogger.d("VoiceRecord", System.identityHashCode(progressHUD) + "->onKey:" + keyCode +
                                "，action:" + event.getAction() +
                                "，repeatCount:" + event.getRepeatCount());
                        // Only the first release of the back key reaches the listener, and its
                        // return value decides whether the event is consumed. Key-down events and
                        // repeats return false, and so does a listener that declines, so the
                        // dialog's own back handling still runs in those cases.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                if (event.getRepeatCount() == 0) {
                                    return backPressListener.onBackPressed();
                                }
                            }
                        }
                        return false;
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Access is reset in finally, so the field does not stay accessible after either
                // success or failure.
                if (mProgressDialogField != null) {
                    mProgressDialogField.setAccessible(false);
                }
            }
        }
        // The HUD is shown only after the key listener is attached, so the first back press is
        // already handled.
        progressHUD.show();
        return progressHUD;
    }
}
