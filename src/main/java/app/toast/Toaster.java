package app.toast;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Shows toasts on the main thread. */
public class Toaster {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sLast;

    /**
     * replace cancels the toast still showing so a new one does not queue behind it; foregroundOnly
     * drops the toast while no activity of the app is started.
     */
    public static void show(Context context, CharSequence msg, int duration, boolean replace, boolean foregroundOnly) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        if (foregroundOnly && !isForeground()) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> {
            if (replace && sLast != null) sLast.cancel();
            sLast = Toast.makeText(app, msg, duration);
            sLast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else sHandler.post(show);
    }

    private static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
