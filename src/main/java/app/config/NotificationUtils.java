/*
 * Cancels this app's notifications through the system NotificationManager and checks whether the
 * app may post notifications. The cancel methods get the manager from the application context held
 * by AppServices, log through RemixLogger, and catch and print any Throwable instead of passing it
 * on. The permission check uses NotificationManagerCompat on API 24 and up. Below that it queries
 * AppOpsManager by reflection, and it answers "allowed" whenever the state cannot be read.
 */
package app.config;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {
    public static final String TAG = "NotificationUtils";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    
    public static void cancelNotification(int id){
        RemixLogger.d(TAG, "cancel notification " + id);
        try {
            getNotificationManager().cancel(id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the service up by its literal name "notification" on the application-wide context, so
     * callers need no Context of their own.
     */
    static public NotificationManager getNotificationManager() {
        return (NotificationManager) AppServices.getInstance().getAppContext()
            .getSystemService("notification");
    }

    public void cancelAllNotification(){
        RemixLogger.d(TAG, "cancel all notification");
        try {
            getNotificationManager().cancelAll();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true for a null context and also when the reflective path throws, so an
     * undeterminable state reads as permitted.
     */
    public static boolean isNotificationAllow(Context ctx) {
        if (ctx == null) return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
        }

        Context context = ctx.getApplicationContext();
        AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = appInfo.uid;
        try {
            // Below API 24 the op code comes from the OP_POST_NOTIFICATION field, and
            // checkOpNoThrow(op, uid, package) is invoked reflectively. A result of 0
            // (AppOpsManager.MODE_ALLOWED) means allowed, and any other mode means blocked.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW,
                    Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer)opPostNotificationValue.get(Integer.class);
            return((Integer)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg)==0);

        }catch (Throwable t){
            t.printStackTrace();
        }
        return true;
    }

}
