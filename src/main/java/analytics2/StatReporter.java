/*
 * Wraps StatAgent so events are sent only after init, each tagged with the current user id. As
 * events arrive it forces an upload at most once per ten minutes.
 */
package analytics2;

import android.content.Context;

import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.OaidHelper;

import account.UserHelper;

import statsdk.StatAgent;
import statsdk.StatConfig;

public class StatReporter {

    private static boolean sInitialized = false;

    /**
     * Seeded by init and reset after each forced upload; compared against FORCE_STAT_INTERVAL,
     * 600,000 ms.
     */
    private static long sLastForceStatTime;

    private static final long FORCE_STAT_INTERVAL =  10 * 60 * 1000; // 每隔十分钟强制进行一次上报

    public static void forceReport() {
        if (sInitialized){
            StatAgent.forceReport(AppServices.getInstance().getAppContext());
        }
    }

    private static void forceStatIfNeed(){
        // Strictly greater: with init at t=0, events at 9 minutes or exactly 10 don't flush; one
        // at 10 min 1 ms does and restarts the clock.
        if (System.currentTimeMillis() - sLastForceStatTime > FORCE_STAT_INTERVAL){
            forceReport();
            sLastForceStatTime = System.currentTimeMillis();
        }
    }

    public static void init(Context context, String extra){
        sInitialized = true;
        StatAgent.init("remix001", context.getApplicationContext());
        StatConfig.getInstance().setExtra(extra);
        sLastForceStatTime = System.currentTimeMillis();
    }

    public static void onEvent(String eventId){
        onEvent(eventId, "");
    }

    public static void setParamConfig(Context context, String appKey, String channel){
        // 设置debug模式
        StatAgent.setDebug(false);

        // 设置appVersion, appKey, channel
        StatAgent.setAppInfo(DeviceInfo.getAppVersion(), appKey, channel);

        // 设置OAID, deviceId
        StatAgent.setHeaderExtras(channel, OaidHelper.instance().getLocalOAID(), StatHelper.get().getDeviceId());
    }

    public static void onEvent(String eventId, Object one){
        onEvent(eventId, one, "");
    }

    public static void onEvent(String eventId, Object one, Object two){
        onEvent(eventId, one, two, "");
    }

    public static void onEvent(String eventId, Object one, Object two, Object three){
        if (sInitialized){
            // Shorter overloads pad with "", so onEvent("x") sends "", "", ""; string
            // concatenation turns a null argument into "null".
            StatAgent.onEvent(AppServices.getInstance().getAppContext(), eventId, UserHelper.getUserIdStr(), ""+one, ""+two, ""+three);
            forceStatIfNeed();
        }
    }
}
