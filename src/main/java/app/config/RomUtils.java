/*
 * Guesses the vendor ROM from a non-empty ROM-specific system property or, failing that, from the
 * manufacturer name compared without case.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

/** Which vendor ROM the device runs. */
public class RomUtils {

    public static boolean isMIUI() {
        return !TextUtils.isEmpty(SystemPropertyReader.get("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(SystemPropertyReader.get("ro.vivo.os.version"))
                || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
