/*
 * Returns a device ID: the one from DeviceInfo only when the user has agreed to the privacy policy
 * and READ_PHONE_STATE is granted, otherwise a locally generated ID. The local ID is loaded or
 * generated once in the static initializer and stored through AccountStore, so it stays the same
 * across launches while it remains stored.
 */
package app.config;

import android.Manifest;
import android.text.TextUtils;

import java.util.UUID;

/**
 * <p>
 * 包装设备ID的获取。
 * </p>
 */
public final class DeviceIdUtil {
    private static final String PREFIX = "A987CD20BE654321";

    private static String sDeviceId = "";

    static {
        initLocalDeviceId();
    }

    /**
     * 已同意隐私协议且拥有 READ_PHONE_STATE 权限时读取设备ID，否则返回本地生成的ID。
     */
    public static String getDeviceId() {
        return hasAgreePrivacyProtocol() && PermissionUtils.checkPermission(AppServices.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                ? DeviceInfo.getDeviceId()
                : sDeviceId;
    }

    private static boolean hasAgreePrivacyProtocol() {
        return AccountStore.INSTANCE.getUserPrivacyPolicy();
    }

    private static void initLocalDeviceId() {
        // When the stored value is empty, a new ID is built from the fixed prefix plus the first
        // 16 characters of Md5Utils.encryptMD5 applied to a random UUID, then saved for reuse.
        final AccountStore prefs = AccountStore.INSTANCE;
        // get from prefs.
        if (TextUtils.isEmpty(sDeviceId = prefs.getDid())) {
            // auto generated from uuid.
            sDeviceId = PREFIX + Md5Utils.encryptMD5(UUID.randomUUID().toString()).substring(0, 16);
            // save to prefs.
            prefs.setDid(sDeviceId);
        }
    }

    /**
     * 已同意隐私协议且拥有 READ_PHONE_STATE 权限时读取设备ID，否则返回本地生成的ID。
     */
    public static String getDeviceId(boolean copy) {
        // Same check as getDeviceId(), except that copy is passed through to DeviceInfo.
        return hasAgreePrivacyProtocol() &&
                PermissionUtils.checkPermission(AppServices.getInstance().getAppContext(), Manifest.permission.READ_PHONE_STATE)
                ? DeviceInfo.getDeviceId(copy)
                : sDeviceId;
    }
}
