package permission;

import android.content.Context;
import android.os.Vibrator;

import app.config.AppServices;

/** Vibration of the device (needs the VIBRATE permission). */
public class VibratorUtils {

    private static Vibrator vibrator() {
        return (Vibrator) AppServices.getInstance().getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrator(long milliseconds) {
        Vibrator v = vibrator();
        if (v != null && v.hasVibrator()) v.vibrate(milliseconds);
    }

    /** pattern: off/on durations; repeat: index in pattern to repeat from, or -1 for once. */
    public static void vibrator(long[] pattern, int repeat) {
        Vibrator v = vibrator();
        if (v != null && v.hasVibrator()) v.vibrate(pattern, repeat);
    }

    public static void cancel() {
        Vibrator v = vibrator();
        if (v != null) v.cancel();
    }
}
