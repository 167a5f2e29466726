// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport): there is no crash server, so caught exceptions are only written to the log.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable t) {
        Log.w("CrashReport", "caught exception (not uploaded)", t);
    }
}
