/*
 * Reports app version, build time, distribution channel and device facts, reading package info and
 * manifest meta-data through the app context supplied by AppServices. The channel is resolved once
 * per process: getChannel scans the installed APK's zip entries for a name under
 * META-INF/channel_, falls back to the channel meta-data key, and caches the result in a static
 * field that every channel predicate reads through getChannel(). The device id prefers the
 * telephony id below Android 10 and otherwise uses ANDROID_ID.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.reactivex.rxjava3.core.Single;

/**
 * App version and channel (from the APK's META-INF/channel_* entry, else the UMENG_CHANNEL
 * meta-data), build time (BUILD_TIME meta-data) and device facts from Build.
 */
public class DeviceInfo {

    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";
    /**
     * Cached channel, null until the first getChannel call fills it under the class lock; an empty
     * result is cached as "", so the APK is not scanned again.
     */
    private static String sChannel;

    private static Context context() {
        return AppServices.getInstance().getAppContext();
    }

    /**
     * Flags 0 ask only for the basic fields; a failed lookup gives null, which the version getters
     * turn into "" or 0.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersion() {
        return getAppVersionName();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        // versionName can be absent from the manifest, so null is mapped to "" as well.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    @SuppressWarnings("deprecation")
    public static int getAPPVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSystemSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Below Android 7.0. */
    public static boolean isOldDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    private static String metaData(Context context, String key) {
        try {
            // GET_META_DATA is required here, since without it ApplicationInfo.metaData is left
            // null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = ai.metaData;
            Object v = md != null ? md.get(key) : null;
            // Non-string values go through String.valueOf, so an integer meta-data value 5 returns
            // "5"; a missing key, a missing bundle or a failed lookup all return "".
            return v != null ? String.valueOf(v) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The BUILD_TIME meta-data (yyyyMMdd_HHmm), or "". */
    public static String getBuildTime() {
        return metaData(context(), "BUILD_TIME");
    }

    public static String getUmengChannel(Context context) {
        return metaData(context, "UMENG_CHANNEL");
    }

    /** Remembers the first-install channel once. */
    public static void setChannelIfNeed(String channel) {
        // Writes only when the given channel is non-empty and nothing is stored yet, so the first
        // recorded channel is kept even if later calls pass another one.
        if (!TextUtils.isEmpty(channel) && TextUtils.isEmpty(AccountStore.INSTANCE.getChannelOfFirstInstall())) {
            AccountStore.INSTANCE.setChannelOfFirstInstall(channel);
        }
    }

    public static String getChannel() {
        return getChannel(context());
    }

    /**
     * Synchronized so that concurrent first calls perform a single APK scan and all see the same
     * cached value.
     */
    public static synchronized String getChannel(Context context) {
        if (sChannel == null) {
            String channel = channelFromZipFile(context);
            // An empty zip result falls back to the meta-data channel, which is itself "" when
            // absent, so the cached value is never null.
            sChannel = !TextUtils.isEmpty(channel) ? channel : getUmengChannel(context);
        }
        return sChannel;
    }

    /** The name after META-INF/channel_ in the installed APK, or "". */
    public static Single<String> singleChannelFromZipFile(Context context) {
        // fromCallable defers the scan until subscription, on whatever scheduler the caller
        // chooses, and leaves the sChannel cache untouched.
        return Single.fromCallable(() -> channelFromZipFile(context));
    }

    private static String channelFromZipFile(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return "";
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Returns the remainder of the first matching entry name, so
                // "META-INF/channel_abc" gives "abc".
                if (name.startsWith(CHANNEL_ENTRY_PREFIX)) return name.substring(CHANNEL_ENTRY_PREFIX.length());
            }
        } catch (Exception e) {
            // Any failure opening or reading the APK is logged and ends in "".
            RemixLogger.w("DeviceInfo", "channel from apk: " + e);
        }
        return "";
    }

    /** The vest package's channel prefix, else the channel. */
    public static String getAppChannelPrefix(Context context) {
        String prefix = PackageUtils.getMajiaChannelPrefix(context);
        // A null prefix means no prefix applies, and the resolved channel is used instead.
        return prefix != null ? prefix : getChannel(context);
    }

    public static boolean isGoogleChannel() {
        return "google".equalsIgnoreCase(getChannel());
    }

    public static boolean isOppoChannel() {
        return "oppo".equalsIgnoreCase(getChannel());
    }

    public static boolean isMJChannel() {
        // The channel is lowercased before the prefix test, so "MJ01" and "mj01" both match.
        return getChannel().toLowerCase().startsWith("mj");
    }

    public static boolean isCloudTestChannel() {
        return "cloudtest".equalsIgnoreCase(getChannel());
    }

    public static String getDeviceId() {
        return getDeviceId(false);
    }

    /**
     * The telephony device id when readable (callers check READ_PHONE_STATE), else ANDROID_ID.
     * copy also puts it on the clipboard.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(boolean copy) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony id is read only below Android 10; a SecurityException from a missing
            // permission is swallowed so that the ANDROID_ID fallback runs.
            if (tm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) id = tm.getDeviceId();
        } catch (SecurityException ignored) {
        }
        if (TextUtils.isEmpty(id)) id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Ensures callers and the clipboard copy always receive a string, "" when neither source
        // yields an id.
        if (id == null) id = "";
        if (copy) AppServices.copyToClipboard(context(), id);
        return id;
    }
}
