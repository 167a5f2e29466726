/*
 * Checks and requests runtime permissions and shows a dialog that explains a missing permission.
 * checkPermission treats API levels below 23 as already granted, and requestPermissions passes the
 * request to ActivityCompat. Both askForPermission overloads build a SimpleDialog-styled
 * DialogBuilder and show it through AppServices. The short form opens the app's settings page from
 * the positive button. The long form passes both buttons to a PermissionActionListener and lets
 * the caller replace the button labels.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;

import qsbk.app.core.R;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;

public class PermissionUtils {

    public interface PermissionActionListener {
        void onPositiveAction();

        void onNegativeAction();
    }

    /**
     * Empty implementation, so callers override only the button they care about.
     */
    public static class PermissionActionAdapter implements PermissionActionListener {

        @Override
        public void onPositiveAction() {

        }

        @Override
        public void onNegativeAction() {

        }
    }

    /**
     * 6.0以上系统查看权限
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // Runtime permissions start at API 23; earlier versions grant them at install, so true is
        // returned without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            int perm = PermissionChecker.checkSelfPermission(context, permission);
            result = perm == PackageManager.PERMISSION_GRANTED;
        } else {
            result = true;
        }
        return result;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // Uses request code 0, so in onRequestPermissionsResult its results look the same as any
        // other code-0 request.
        requestPermissions(activity, permissions, 0);
    }

    public static void requestPermissions(Activity activity,
                                          String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    public static void askForPermission(final FragmentActivity activity, final String message) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The builder's own click handling runs first, then this app's detail settings
                // page opens.
                super.onPositiveActionClicked(fragment);
                AppSettingsUtils.jumpAppDetailSettings(activity);
            }
        };
        builder.message(message)
                .positiveAction(activity.getString(R.string.permission_to_setting))
                .negativeAction(activity.getString(R.string.setting_cancel));
        AppServices.showDialogFragment(activity, builder);
    }

    public static void askForPermission(final FragmentActivity activity, final String message,
                                        final PermissionActionListener actionClick,
                                        String settingTitle, String cancelTitle) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                // A null listener is allowed; the dialog then runs only the builder's default
                // handling.
                if (actionClick != null) {
                    actionClick.onNegativeAction();
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                if (actionClick != null) {
                    actionClick.onPositiveAction();
                }
            }
        };

        String defaultPos = activity.getString(R.string.permission_to_setting);
        // A null or empty title falls back to the string resources; for example, a cancelTitle of
        // "" shows the setting_cancel text.
        String realPos = TextUtils.isEmpty(settingTitle) ? defaultPos : settingTitle;

        String defaultNeg = activity.getString(R.string.setting_cancel);
        String realNeg = TextUtils.isEmpty(cancelTitle) ? defaultNeg : cancelTitle;

        builder.message(message)
                .positiveAction(realPos)
                .negativeAction(realNeg);

        AppServices.showDialogFragment(activity, builder);
    }


}
