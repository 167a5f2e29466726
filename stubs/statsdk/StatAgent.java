// Stand-in for the app maker's in-house statistics SDK (imported as statsdk.StatAgent): no collector is reachable, so events are counted locally and dropped at each forced report.
package statsdk;

import android.content.Context;

public class StatAgent {
    private static int sPending;

    public static void init(String appId, Context context) {
    }

    public static void setDebug(boolean debug) {
    }

    public static void setAppInfo(String appVersion, String appKey, String channel) {
    }

    public static void setHeaderExtras(String channel, String oaid, String deviceId) {
    }

    public static synchronized void onEvent(Context context, String eventId, String userId, String one, String two, String three) {
        sPending++;
    }

    public static synchronized void forceReport(Context context) {
        sPending = 0;
    }
}
