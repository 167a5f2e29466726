/*
 * Finds a lowercase region code by trying three system properties in turn and then the default
 * locale's country, and caches the result in a static field. For example, if the first two
 * properties are empty and persist.sys.country holds "CN", the method stores and returns "cn".
 */
package app.config;

import android.text.TextUtils;

import java.util.Locale;

/**
 * <p>
 * 区域工具类。
 * </p>
 */
public class RegionUtils {
    private static String sRegion;

    public static String getRegion() {
        if (sRegion != null) return sRegion;
        String region = SystemPropertyReader.get("ro.miui.region", "");
        if (TextUtils.isEmpty(region)) {
            region = SystemPropertyReader.get("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(region)) {
            region = SystemPropertyReader.get("persist.sys.country", "");
        }
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // An empty result is cached as well, since only a null field triggers a new lookup.
        sRegion = region.toLowerCase();
        return sRegion;
    }

    /**
     * 判断是否为大陆版本
     */
    public static boolean isRegionCN() {
        String region = getRegion();
        RemixLogger.d("RegionUtils", "region " + region);
        // The comparison ignores case, although getRegion already returns lowercase.
        return "cn".equalsIgnoreCase(region);
    }
}
