/*
 * Reads the Weibo app key from the app's manifest meta-data. It falls back to the placeholder when
 * the package info, the meta-data bundle or the key is missing.
 */
package weibo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The Weibo app key, from the manifest's WEIBO_APP_KEY meta-data, or the placeholder key. */
public class WeiboKeyHelper {

    private static final String DEFAULT_APP_KEY = "YOUR_WEIBO_APP_KEY";

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData != null ? info.metaData.get("WEIBO_APP_KEY") : null;
            if (key != null) {
                // String.valueOf also covers a purely numeric manifest value, which Android stores
                // as a number rather than a String.
                return String.valueOf(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_APP_KEY;
    }
}
