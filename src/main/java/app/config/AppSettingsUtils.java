package app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class AppSettingsUtils {

    /** Opens this app's page in system settings. */
    public static void jumpAppDetailSettings(Context context) {
        if (context == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The device maker as Build reports it ("Xiaomi", "HUAWEI", ...). */
    public static String getMobileType() {
        return Build.MANUFACTURER;
    }
}
