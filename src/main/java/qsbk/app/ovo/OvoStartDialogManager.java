/*
 * Decides whether a one-on-one video call route may proceed, acting for an ARouter interceptor
 * whose callback receives the result. verify() is the entry point. A non-anchor calling a known
 * author is checked by a server request. On success the route continues at once, or after the user
 * taps video in OvoTypeDialog. On failure, handleError opens a recovery screen and interrupts. Any
 * other case interrupts the route and hands the call to the invite service. The manager also
 * observes the activity lifecycle, so a dialog still open at destroy is closed and the route
 * interrupted.
 */
package qsbk.app.ovo;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

import app.config.AppLifecycleHub;
import app.config.AppServices;
import app.config.ToastUtils2;

import app.live.oneonone.FakeCallHelper;
import app.live.oneonone.OvoEventStats;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.model.User;
import qsbk.app.core.pay.PayDialogProvider;
import qsbk.app.core.ui.base.BaseActivity;

public class OvoStartDialogManager implements DefaultLifecycleObserver {
    private static final String TAG = "OvoStartDialogManager";
    private final BaseActivity mAttachedActivity;
    private final Ovo mOvo;
    /**
     * Null-checked at every use; when null, verify still runs its stats and screens but no route
     * decision is sent.
     */
    private final InterceptorCallback mCallback;
    private final Postcard mPostcard;

    /**
     * The open type dialog, or null when none is showing; it is cleared by the dialog's dismiss
     * listener and by onDestroy.
     */
    private OvoTypeDialog mTypeDialog;
    /**
     * Built once by getTypeClickListener and reused, so the dialog, the skip-popup path and dialog
     * updates all share one listener.
     */
    private View.OnClickListener mTypeClickListener;

    private OvoStartDialogManager(@NonNull BaseActivity activity, Ovo ovo, Postcard postcard, InterceptorCallback callback) {
        mAttachedActivity = activity;
        mOvo = ovo;
        mCallback = callback;
        mPostcard = postcard;
        // Registers for lifecycle callbacks so that onDestroy can clean up; onDestroy removes the
        // observer from the activity's lifecycle again.
        AppLifecycleHub.INSTANCE.addObserver(activity, this);
    }

    /**
     * Interrupts the pending route and places the call through the OvoInviteService instead, if
     * ARouter provides one.
     */
    private void callValidSuccessOfAnchor(String from) {
        if(mCallback != null) {
            mCallback.onInterrupt(null);
        }
        OvoInviteService ovoInviteService = ARouter.getInstance().navigation(OvoInviteService.class);
        if(ovoInviteService != null) {
            ovoInviteService.invite(mAttachedActivity, mOvo, from);
        }
    }

    private void callValidSuccessOfUser(String from) {
        // Posted to the UI thread because the dialog is created and shown there.
        AppServices.getInstance().runOnUiThread(() -> {
            View.OnClickListener listener = getTypeClickListener(from);
            // A second successful verify reuses the open dialog and refreshes its price text
            // instead of stacking a new one.
            if(mTypeDialog == null) {
                mTypeDialog = new OvoTypeDialog(mAttachedActivity, mOvo, listener);
                mTypeDialog.setOnDismissListener(dialog -> {
                    // The dialog clears its video listener once tapped, so hasVideoClickListener
                    // is true here only when the user closed without tapping video; only that case
                    // interrupts the route.
                    if(mTypeDialog != null) {
                        // 未点击视频就关闭时，中断路由
                        if(mTypeDialog.hasVideoClickListener() && mCallback != null) {
                            mCallback.onInterrupt(null);
                        }
                        mTypeDialog = null;
                    }
                });
            } else {
                mTypeDialog.update(mOvo, listener);
            }
            mTypeDialog.show();
        });

    }

    /**
     * Builds the listener lazily; it records the start-call stat and continues the route. The from
     * captured on first creation is kept even if later calls pass another value.
     */
    private View.OnClickListener getTypeClickListener(String from) {
        if(mTypeClickListener == null) {
            mTypeClickListener = v -> {
                OvoEventStats.statOvoStartCall(mOvo, from);
                onContinue();
            };
        }
        return mTypeClickListener;
    }

    private void handleError(String from, int code, String message) {
        String reason = message;
        // Each listed code opens a recovery screen or the pay dialog. -509 and -534 also record a
        // fixed stat reason. Any other code only toasts the server message.
        switch (code) {
            case -509:
                reason = "无权限";
                ARouter.getInstance().build("/ovo/privilege")
                        .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                        .navigation(AppServices.getInstance().getAttachedActivity());
                break;
            case -534:
                reason = "无性别";
                // Hands the gender picker the blocked route path as next and the Ovo as data.
                ARouter.getInstance().build("/live/gender/picker")
                        .withString("next", mPostcard.getPath())
                        .withSerializable("data", mOvo)
                        .withTransition(R.anim.core_anim_scale_in, R.anim.core_anim_still_when_down)
                        .navigation(AppServices.getInstance().getAttachedActivity());
                break;
            // Shows the pay dialog with the insufficient-balance hint and a charge button; the
            // stat reason stays the server message.
            case -8:
                String text = AppServices.getString(R.string.live_balance_not_sufficient_hint);
                String confirm = AppServices.getString(R.string.live_charge);
                ARouter.getInstance().navigation(PayDialogProvider.class).show(mAttachedActivity, from, -1, text, confirm);
                break;
            default:
                ToastUtils2.Short(message);
                break;
        }

        // Every failure is recorded and interrupts the route, with the server message as the
        // exception text.
        OvoEventStats.statOvoAuth(mOvo, from, false, code, reason);
        if (mCallback != null) {
            mCallback.onInterrupt(new Exception(message));
        }
    }

    public static OvoStartDialogManager of(BaseActivity activity, Ovo ovo, Postcard postcard, InterceptorCallback callback) {
        return new OvoStartDialogManager(activity, ovo, postcard, callback);
    }

    /**
     * Lets the route proceed with the original Postcard; called directly for a null Ovo and from
     * the shared type listener.
     */
    private void onContinue() {
        if(mCallback != null) {
            mCallback.onContinue(mPostcard);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if(mTypeDialog != null) {
            if(mTypeDialog.isShowing()) {
                // 未点击视频就关闭时，中断路由
                if(mTypeDialog.hasVideoClickListener() && mCallback != null) {
                    mCallback.onInterrupt(null);
                }
                mTypeDialog.dismiss();
            }
            mTypeDialog = null;
        }
        // Detaches here so the destroyed activity no longer reports to this manager.
        mAttachedActivity.getLifecycle().removeObserver(this);
    }

    /**
     * 验证用户是否可发起呼叫
     */
    public void verify() {
        // With no Ovo there is nothing to check, so the route simply continues.
        if(mOvo == null) {
            onContinue();
            return;
        }
        final User user = mOvo.author;
        // The route's source tag; it is passed to every stat and to the invite, pay and click
        // handling.
        String from = mPostcard.getExtras().getString("from");

        //1. 先判断用户是否为主播
        boolean iv = OvoHelper.isAnchor();
        // Only a non-anchor calling a known author is checked by the server; an anchor, or an Ovo
        // with no author, takes the invite branch.
        if (!iv && user != null) {
            OvoEventStats.statOvoBtnClick(mOvo, from);

            //2.判断自己是否可以打视频
            OvoHelper.ovoCallValidReqBuilder(mAttachedActivity, user)
                    .tag("call_valid")
                    .onSuccess(result -> {
                        OvoEventStats.statOvoAuth(mOvo, from, true, 0, "");

                        //判断弹窗是否忽略价格
                        boolean ignore_popup = false;
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {
                            // Server values overwrite the shared Ovo so the dialog shows them.
                            // room_id keeps the old id when absent, and can_free becomes true for
                            // any nonzero value.
                            mOvo.roomId = data.optLong("room_id", mOvo.roomId);
                            mOvo.canFree = data.optInt("can_free") != 0;
                            mOvo.freeDesc = data.optString("free_desc");
                            mOvo.price = data.optInt("price");
                            ignore_popup = data.optInt("ignore_popup") == 1;
                        }

                        // The dialog is skipped when the Ovo asks for it, when the server sets
                        // ignore_popup to 1, or when the source is a match call; the listener then
                        // runs with a null view.
                        if (mOvo.isIgnorePriceDialog || ignore_popup || FakeCallHelper.isMatchCall(from)) {
                            getTypeClickListener(from).onClick(null);
                            // Reset so that the skip applies to this one verify only.
                            mOvo.isIgnorePriceDialog = false;
                        } else {
                            callValidSuccessOfUser(from);
                        }
                    })
                    .onFailed((code, msg) -> handleError(from, code, msg))
                    .request();
        } else {
            OvoEventStats.statOvoInviteBtnClick(mOvo, from);
            // 用户为主播，直接呼叫用户
            callValidSuccessOfAnchor(from);
        }
    }
}
