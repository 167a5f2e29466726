package app.config;

import android.app.Application;
import android.content.Context;

public class ProcessUtils {

    /** True in the process named after the package (not in ":push"-style sub-processes). */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
