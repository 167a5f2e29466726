/*
 * Sends the user to the phone maker's auto-start management screen and records that this was done.
 * The maker string from AppSettingsUtils.getMobileType picks a list of candidate screens. Each
 * candidate is checked with resolveActivity, and the next is tried only when the current one does
 * not resolve. Devices not listed get this app's details page in system settings. Opening the page
 * stores the current app version code, and isEnabled compares against that stored value.
 */
package permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.AppSettingsUtils;

import qsbk.app.stream.R;

public class AutoStartUtils {
    private static final String TAG = "OpenAutoStartUtil";

    /**
     * True once the page has been opened on this app version or a later one. For example, a stored
     * 120 with a current code of 121 gives false, and after jumpAutoStartPage stores 121 it gives
     * true until the version code rises again.
     */
    public static boolean isEnabled() {
        return AccountStore.INSTANCE.getOpenAppAutoStartVersion() >= DeviceInfo.getAPPVersionCode();
    }

    /**
     * 跳转自启动权限设置页
     */
    public static void jumpAutoStartPage(Context context) {
        // The toast and the version update both happen before the try block, so the version is
        // recorded even if no settings screen opens.
        ToastUtils2.Short(R.string.jump_settings);
        //更新存储版本
        AccountStore.INSTANCE.setOpenAppAutoStartVersion(DeviceInfo.getAPPVersionCode());

        // Any exception in this block, including startActivity failing on a candidate that is not
        // installed, falls back to AppSettingsUtils.jumpAppDetailSettings.
        try {
            Intent intent = new Intent();
            // The flag is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = context.getPackageManager();
            String type = AppSettingsUtils.getMobileType();
            RemixLogger.e(TAG, "******************当前手机型号为：" + type);
            // Matching is exact and case-sensitive. A null type makes the String switch throw a
            // NullPointerException, which the catch below turns into the app details fallback.
            switch (type) {
                case "Xiaomi": {
                    //对当前手机型号进行匹配，如果该手机型号有自启动界面就跳转
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    break;
                }
                case "HUAWEI": {
                    intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");

                    // resolveActivity returns null when no installed activity matches. The last
                    // candidate in each chain is never checked, so if it is also missing,
                    // startActivity throws and the catch handles it.
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentNameMain = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                        intent.setComponent(componentNameMain);
                        if (packageManager.resolveActivity(intent, 0) == null) {
                            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                        }
                    }
                    break;
                }
                case "vivo": {
                    ComponentName componentName = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
                    intent.setComponent(componentName);
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentName2 = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
                        intent.setComponent(componentName2);
                        if (packageManager.resolveActivity(intent, 0) == null) {
                            ComponentName componentName3 = ComponentName.unflattenFromString("com.iqoo.secure/.ui.phoneoptimize.AddWhiteListActivity");
                            intent.setComponent(componentName3);
                        }
                    }
                    break;
                }
                case "Meizu": {
                    ComponentName componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
                    intent.setComponent(componentName);
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentNameD = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                        intent.setComponent(componentNameD);
                    }
                    break;
                }
                case "OPPO": {
                    ComponentName componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                    intent.setComponent(componentName);
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentNameTwo = ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity");
                        intent.setComponent(componentNameTwo);
                    }
                    break;
                }
                case "ulong":
                case "QiKU": {
                    // Two maker strings share this branch and the same pair of candidates.
                    intent.setClassName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentName2 = ComponentName.unflattenFromString("com.yulong.android.coolsafe/.ui.activity.memclean.MemoryCleanSettingActivity");
                        intent.setComponent(componentName2);
                    }
                    break;
                }
                case "LeMobile":
                case "Letv": {
                    // The first candidate is an implicit intent found by action alone. The
                    // fallback sets an explicit component, but the action stays on the intent.
                    intent.setAction("com.letv.android.permissionautoboot");
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentName2 = ComponentName.unflattenFromString("com.letv.android.letvsafe/.AutobootManageActivity");
                        intent.setComponent(componentName2);
                    }
                    break;
                }
                case "samsung": {
                    intent.setClassName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                    if (packageManager.resolveActivity(intent, 0) == null) {
                        ComponentName componentName1 = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
                        intent.setComponent(componentName1);
                    }
                    break;
                }
                // Only one candidate exists here, so a missing screen always ends in the catch
                // fallback.
                case "Meitu": {
                    ComponentName componentName = ComponentName.unflattenFromString("com.meitu.mobile.security.autorun/.AutorunActivity");
                    intent.setComponent(componentName);
                    break;
                }
                default:
                    // The "package" scheme URI built from this app's package name points the
                    // standard details screen at this app.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    break;
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppSettingsUtils.jumpAppDetailSettings(context);
        }
    }

}
