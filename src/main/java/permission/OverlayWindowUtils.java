/*
 * Checks and requests the permission to draw windows over other apps. checkPermission picks its
 * method by API level: it reports granted below 19, asks AppOpsManager through reflection from 19
 * to 22, and calls Settings.canDrawOverlays from 23 on. jumpManageOverlayPermission tries three
 * routes in turn, each only if the previous one throws: the standard overlay settings action, a
 * maker-specific screen chosen by AppSettingsUtils.getMobileType, then this app's details page.
 */
package permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.config.ToastUtils2;
import app.config.RemixLogger;
import app.config.AppSettingsUtils;

import qsbk.app.stream.R;

public class OverlayWindowUtils {

    private static final String TAG = "OverlayWindowUtils";

    /**
     * 检测权限
     */

    public static boolean checkPermission(Context context) {
        //4.4 以下默认有，直接返回有
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        //4.4-6.0，通过反射调用 AppOpsManager.checkOp 检查悬浮窗权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Every reflection failure (a missing field or method, or an invoke error) is caught
            // and reported as not granted.
            try {
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                // For a static field the object argument is ignored, so this reads the constant's
                // value.
                Object serviceNameValue = field.get(clazz);
                // A non-String value skips the check and returns false.
                if (serviceNameValue instanceof String) {
                    String serviceName = (String) serviceNameValue;
                    //获得AppOpsManager对象
                    Method method = clazz.getMethod("getSystemService", String.class);
                    Object appOpsManager = method.invoke(context, serviceName);
                    Class appOpsClass = Class.forName("android.app.AppOpsManager");
                    Field modeAllowedField = appOpsClass.getDeclaredField("MODE_ALLOWED");
                    modeAllowedField.setAccessible(true);
                    Method checkOpMethod = appOpsClass.getMethod("checkOp", int.class, int.class, String.class);
                    // The op code 24 is passed as it stands. Outside an incoming binder call,
                    // getCallingUid returns this process's own uid.
                    int result = (int) checkOpMethod.invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                    // Only a mode equal to MODE_ALLOWED, also read by reflection, counts as
                    // granted; any other mode returns false.
                    return result == modeAllowedField.getInt(appOpsClass);
                }
                return false;
            } catch (Throwable th) {
                return false;
            }
        }
        //6.0 及以上
        return Settings.canDrawOverlays(context);
    }

    /**
     * 跳转开启悬浮窗界面
     */
    public static void jumpManageOverlayPermission(Context context) {
        // The toast is shown before any attempt, whichever route ends up opening.
        ToastUtils2.Short(R.string.jump_settings);

        //官方申请
        try {
            // The "package:" URI aims the screen at this app. If no activity handles the action,
            // startActivity throws and control moves to the maker-specific route.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Throwable e) {
            //适配申请
            try {
                jumpManageOverlayPermissionAdapter(context);
            } catch (Throwable e1) {
                //应用设置界面
                AppSettingsUtils.jumpAppDetailSettings(context);
            }
        }
    }

    /**
     * This method has no try block of its own, so every exception, including a null type in the
     * String switch, reaches the caller, which then opens the app details page.
     */
    private static void jumpManageOverlayPermissionAdapter(Context context) {
        String type = AppSettingsUtils.getMobileType();
        RemixLogger.d(TAG, "******************当前手机型号为：" + type);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager manager = context.getPackageManager();

        // A maker not listed here leaves the intent with no action or component, and it is started
        // unchanged at the end.
        switch (type) {
            case "Xiaomi":
                // The action, the package and the extra naming this app all stay set. Only the
                // class is swapped when the first screen does not resolve, and the second class is
                // not checked.
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setPackage("com.miui.securitycenter");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                if (manager.resolveActivity(intent, 0) == null) {
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                }
                break;

            case "HUAWEI":
                ComponentName component0 = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
                intent.setComponent(component0);
                // Candidates are tried in order, and the last one is set without a resolve check.
                if (manager.resolveActivity(intent, 0) == null) {
                    ComponentName component21 = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                    intent.setComponent(component21);
                    if (manager.resolveActivity(intent, 0) == null) {
                        ComponentName component22 = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
                        intent.setComponent(component22);
                        if (manager.resolveActivity(intent, 0) == null) {
                            ComponentName component23 = new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem");
                            intent.setComponent(component23);
                        }
                    }
                }
                break;
            case "vivo":
                ComponentName component = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
                intent.setComponent(component);
                if (manager.resolveActivity(intent, 0) == null) {
                    ComponentName component2 = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
                    intent.setComponent(component2);
                }
                break;
            case "Meizu":
                // This is an implicit intent found by action alone, with this app's package in the
                // extra, and it is started without a resolve check.
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.putExtra("packageName", context.getPackageName());
                break;
            case "ulong":
            case "QiKU":
                intent.setClassName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
                if (manager.resolveActivity(intent, 0) == null) {
                    // The fallback keeps the same intent and replaces only the target component.
                    intent.setClassName("com.android.settings","com.android.settings.Settings$OverlaySettingsActivity");
                }
                break;
            case "OPPO":
                intent.setClassName("com.coloros.safecenter","com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                break;
        }
        // Every branch ends here, so a screen that is not installed throws to the caller's
        // fallback instead of failing silently.
        context.startActivity(intent);
    }

}
