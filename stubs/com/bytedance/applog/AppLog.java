// Stand-in for the DataRangers analytics SDK's AppLog (com.bytedance.applog): no collector is reachable, so events are dropped, ids stay empty and A/B lookups give the caller's default.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public final class AppLog {
    private static volatile InitConfig sConfig;

    private AppLog() {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        sConfig = config;
        config.log("AppLog stand-in: no collector, events are not sent", null);
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (sConfig != null) sConfig.log("drop event " + event, null);
    }

    /**
     * The profile is discarded here, while the real SDK reports these user properties.
     */
    public static void profileSet(JSONObject profile) {
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void flush() {
    }

    public static String getDid() {
        return "";
    }

    public static String getSsid() {
        return "";
    }

    public static String getAid() {
        return sConfig != null ? sConfig.getAid() : "";
    }

    public static String getIid() {
        return "";
    }

    public static String getUdid() {
        return "";
    }

    public static <T> T getAbConfig(String key, T defaultValue) {
        return defaultValue;
    }
}
