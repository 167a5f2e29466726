/*
 * Shows a non-cancelable prompt that asks the user to log in, hosted in its own dialog-style
 * activity. The static launch methods refuse to start it while a login screen or another such
 * prompt is in front, or on a fast repeated tap. Otherwise they start it from the best available
 * context. initData and onNewIntent read the "message" extra and call showLoginDialog, which
 * reuses one dialog builder. The dialog's button opens the login flow and finishes, and onResume
 * finishes the activity once the account reports a logged-in user.
 */
package qsbk.app.remix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.AppServices;
import app.config.RemixLogger;

import qsbk.app.core.ui.base.BaseDialogActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.remix.R;
import qsbk.app.remix.ui.login.LoginActivity;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

/**
 * 未登录，登录框
 */
public class DialogToLoginActivity extends BaseDialogActivity {
    private static final String TAG = "DialogToLoginActivity";
    /**
     * Built on the first showLoginDialog call and reused afterward, so later calls only change its
     * title.
     */
    private DialogBuilder.Builder mDialog;
    private String mMessage;

    /**
     * Falls back to the default login hint when the extra is missing or empty, so a null message
     * still gives a titled dialog.
     */
    private String getMessage() {
        return TextUtils.isEmpty(mMessage) ? getString(R.string.dialog_to_login_hint) : mMessage;
    }

    public static void launch(Context context, String message) {
        // A request code of -1 makes startActivityForResult behave like a plain start, so no
        // result comes back to the caller.
        launch(context, message, -1);
    }

    private void showLoginDialog() {
        RemixLogger.d(TAG, "showLoginDialog: message = %s", mMessage);
        if (mDialog == null) {
            (mDialog = new DialogBuilder.Builder(DialogToLoginActivity.this, R.style.SimpleDialog_Fullscreen) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    AppNavigator.toLogin(DialogToLoginActivity.this);
                    DialogToLoginActivity.this.finish();
                }
            }).positiveAction(getString(R.string.dialog_to_login_go));
            mDialog.title(getMessage());
            // Back presses and outside touches do not dismiss the dialog. The way out is the
            // button, or a login that onResume notices.
            mDialog.setCancelable(false);
        } else {
            mDialog.title(getMessage());
        }
        // Shown under the tag "login_dialog" both on the first launch and when a new message
        // arrives.
        AppServices.showDialogFragment(this, mDialog, "login_dialog");
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMessage = intent.getStringExtra("message");
        }
        showLoginDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            mMessage = intent.getStringExtra("message");
        }
        showLoginDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the return from the login screen: once the user is logged in, the prompt closes
        // itself.
        if (AccountManager.getInstance().isLogin()) {
            finish();
        }
    }

    public static void launch(Context context, String message, int requestCode) {
        Activity activity = AppServices.getInstance().getAttachedActivity();
        // Checks the activity in front rather than the caller, so launches from background code
        // are blocked too.
        if (activity instanceof LoginActivity || activity instanceof DialogToLoginActivity) {
            RemixLogger.d(TAG, "launch canceled by " + activity.getClass().getSimpleName());
            return;
        }

        if (AppServices.isFastDoubleClick()) {
            RemixLogger.d(TAG, "launch canceled by fast double click");
            return;
        }

        Intent intent = new Intent(context, DialogToLoginActivity.class);
        intent.putExtra("message", message);
        // NEW_TASK matters for the last branch, where context may be an application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Prefers the caller when it is an activity, then the attached activity, so the request
        // code reaches one of them.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
