/*
 * Static helpers over the user info holder kept by AppServices. Each getter looks up the current
 * User again through get() on every call, so the results follow login and logout without any local
 * cache. When no user is present, each getter falls back to a default: "0", an empty string, 0, or
 * OriginConstants.SOURCE for origin. The toLive overloads fill in default arguments and pass the
 * call on to the holder's own toLive.
 */
package account;

import android.app.Activity;

import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.LocaleUtils;
import app.config.OriginConstants;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.User;

public final class UserHelper {

    /**
     * The constructor is private and every member is static, so this class is never instantiated.
     */
    private UserHelper() {

    }

    public static UserInfoHolder get() {
        return AppServices.getInstance().getUserInfoProvider();
    }

    public static String getIMToken() {
        // Joins the token, a platform tag, the app version and the language with '$'; for example,
        // token abc, version 1.2 and language en give abc$android$1.2$en.
        return getToken() + "$android$"
                + DeviceInfo.getAppVersion() + "$"
                + LocaleUtils.getAppLanguage();
    }

    public static String getRemixUid() {
        User user = getUser();
        // When logged out, returns the text "0" rather than null or an empty string.
        return user != null ? user.getRemixUid() : "0";
    }

    public static String getToken() {
        return get().getToken();
    }

    public static User getUser() {
        return get().getUser();
    }

    public static String getUserAvatar() {
        User user = getUser();
        return user != null ? user.getAvatar() : "";
    }

    public static long getUserId() {
        User user = getUser();
        // Returns the origin id, the same value getUserOriginId gives; 0 when no user is present.
        return user != null ? user.getOriginId() : 0;
    }

    public static String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    public static String getUserName() {
        User user = getUser();
        return user != null ? user.name : "";
    }

    public static long getUserOrigin() {
        User user = getUser();
        // With no user, falls back to the OriginConstants.SOURCE constant instead of 0.
        return user != null ? user.getOrigin() : OriginConstants.SOURCE;
    }

    public static long getUserOriginId() {
        User user = getUser();
        return user != null ? user.getOriginId() : 0;
    }

    public static String getUserOriginIdStr() {
        return String.valueOf(getUserOriginId());
    }

    public static String getUserOriginStr() {
        return String.valueOf(getUserOrigin());
    }

    public static long getUserPlatformId() {
        User user = getUser();
        return user != null ? user.getPlatformId() : 0;
    }

    public static String getUserPlatformIdStr() {
        return String.valueOf(getUserPlatformId());
    }

    public static String getUserSig() {
        User user = getUser();
        return user != null ? user.trtcUserSig : "";
    }

    public static void toLive(Activity activity, CommonVideo currentRoom, int fromProfileType) {
        // Defaults: no fallback URL, attention flag 0, and a null start source.
        toLive(activity, currentRoom, null, fromProfileType, 0, null);
    }

    public static void toLive(Activity activity, CommonVideo currentRoom, String fallbackVideoUrl,
                              int fromProfileType, int isAttentionView) {
        // Passes an empty start source, whereas the three-argument overload passes null.
        toLive(activity, currentRoom, fallbackVideoUrl, fromProfileType, isAttentionView, "");
    }

    public static void toLive(Activity activity, CommonVideo currentRoom, int isAttentionView,
                              String liveStartFrom) {
        // Defaults: profile type 0 and no fallback URL.
        toLive(activity, currentRoom, null, 0, isAttentionView, liveStartFrom);
    }

    public static void toLive(Activity activity, CommonVideo currentRoom, String fallbackVideoUrl,
                              int fromProfileType, int isAttentionView, String liveStartFrom) {
        UserInfoHolder userInfoHolder = UserHelper.get();
        // Opening the room is left to the holder's implementation; this method only forwards the
        // arguments.
        userInfoHolder.toLive(activity, currentRoom, fallbackVideoUrl, fromProfileType, isAttentionView, liveStartFrom);
    }
}
