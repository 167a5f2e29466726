/*
 * Wraps the AppLog SDK as a StatProvider. init builds an InitConfig, picking the test or release
 * app id and name from CommonExtKt.isTestMode, and sends SDK log output to RemixLogger. It then
 * starts the SDK and, three seconds later, reports the SDK's identifiers as a data_rangers_init
 * event. setUser pushes profile fields as header info together with the user unique id, then
 * flushes; clearUser clears both. Device id and A/B config reads come straight from AppLog.
 */
package analytics;

import android.app.Application;
import android.os.AsyncTask;

import net.DomainManager;

import com.tencent.bugly.crashreport.CrashReport;

import analytics2.StatHelper;
import analytics2.StatProvider;
import analytics2.StatReporter;

import app.config.AppServices;
import app.config.DeviceIdUtil;
import app.config.DeviceInfo;
import app.config.NobleManager;
import app.config.RemixLogger;
import app.core.ext.CommonExtKt;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import qsbk.app.core.model.User;

/**
 * StatProvider that sends events through AppLog and reports caught exceptions to Bugly's CrashReport.
 */
public class DataRangersStatService implements StatProvider {
    private static final String TAG = "DataRangers";

    private static final String APP_NAME_RELEASE = "remix";
    private static final String APP_NAME_DEBUG = "remix_test";
    private static final String APP_ID_RELEASE = "DATA_RANGERS_APP_ID_RELEASE";
    private static final String APP_ID_DEBUG = "DATA_RANGERS_APP_ID_DEBUG";

    @Override
    public void init(Application application, String appKey) {
        String appId, appName;
        if (CommonExtKt.isTestMode()) {
            appId = APP_ID_DEBUG;
            appName = APP_NAME_DEBUG;
        } else {
            appId = APP_ID_RELEASE;
            appName = APP_NAME_RELEASE;
        }
        // appKey comes from the caller; CompositeStatService.init passes its own argument straight
        // through.
        InitConfig config = new InitConfig(appId, appKey);
        config.setAppName(appName);
        config.setAutoStart(true);
        config.setVersion(DeviceInfo.getAppVersion());
        config.setVersionCode(DeviceInfo.getAPPVersionCode());
        config.setVersionMinor(DeviceInfo.getAppVersionName());
        config.setUriConfig(0);
        // SDK messages that carry a throwable are logged as errors; the rest are logged at debug
        // level.
        config.setLogger((message, e) -> {
            if (e != null) {
                RemixLogger.e(TAG, message, e);
            } else {
                RemixLogger.d(TAG, message);
            }
        });
        config.setPicker(new com.bytedance.applog.picker.Picker(application, config));
        config.setAbEnable(true);
        AppLog.init(application, config, AppServices.getInstance().getAttachedActivity());
        // Runs 3000 ms later on the app handler; the third value joins aid, iid and udid with
        // hyphens, for example 10-20-u1.
        AppServices.getInstance().getHandler().postDelayed(() -> {
            StatReporter.onEvent("data_rangers_init", AppLog.getDid(), AppLog.getSsid(), AppLog.getAid() + "-" + AppLog.getIid() + "-" + AppLog.getUdid());
        }, 3000);
    }

    @Override
    public void logException(String tag, String extraInfo, Throwable e) {
        try {
            // Only the throwable is reported; tag and extraInfo are not sent. Any error from the
            // reporter is swallowed, so this call never throws back to the caller.
            CrashReport.postCatchedException(e);
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onEvent(String key) {
        // A non-test build pointed at the test domain sends nothing; test-mode builds always send,
        // and non-test builds on the normal domain send.
        if (!CommonExtKt.isTestMode() && DomainManager.isInTestEnvironment()) {
            return;
        }
        AppLog.onEventV3(key);
    }

    @Override
    public void setUser(User mine) {
        // mine must be non-null, because its fields are read directly.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("name", mine.name);
        paramsMap.put("level", mine.level);
        paramsMap.put("anchor_level", mine.levelAnchor);
        paramsMap.put("gender", mine.getGender());
        paramsMap.put("register_date", mine.registerTime);
        paramsMap.put("follow_number", mine.followCount);
        paramsMap.put("fans_number", mine.followedCount);
        paramsMap.put("union_id", mine.unionId);
        paramsMap.put("union", mine.unionName);
        paramsMap.put("noble", NobleManager.instance().getNobleName(mine.getNobleLevel()));
        paramsMap.put("age", mine.age);
        paramsMap.put("udid", DeviceIdUtil.getDeviceId());
        paramsMap.put("project_version", DeviceInfo.getAppVersion());
        // Sets the SDK version as a profile property; a JSONException here is ignored, and the
        // header info and user id below are still set.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_sdk_version", "9.15.5");
            AppLog.profileSet(jsonObject);
        } catch (JSONException ignored) {

        }
        AppLog.setHeaderInfo(paramsMap);
        // The unique id is the numeric user id as text; for example, id 12345 becomes "12345".
        AppLog.setUserUniqueID(String.valueOf(mine.id));
        // The flush runs on AsyncTask's process-wide serial executor, off the caller's thread and
        // one task at a time.
        AsyncTask.SERIAL_EXECUTOR.execute(AppLog::flush);
    }

    @Override
    public String getDeviceId() {
        return AppLog.getDid();
    }

    @Override
    public void clearUser() {
        // Passing null removes the header info and user id set by setUser.
        AppLog.setHeaderInfo(null);
        AppLog.setUserUniqueID(null);
    }

    @Override
    public void onEvent(String key, JSONObject jsonObject) {
        if (!CommonExtKt.isTestMode() && DomainManager.isInTestEnvironment()) {
            return;
        }
        AppLog.onEventV3(key, jsonObject);
    }

    @Override
    public <T> T getAbConfig(String key, T defaultValue) {
        // The caller's defaultValue is handed to AppLog, and the resolved value is logged before
        // it is returned.
        T config = AppLog.getAbConfig(key, defaultValue);
        RemixLogger.d(TAG, "getAbConfig " + key + " -> " + config);
        return config;
    }

    /**
     * Converts a non-empty map to a JSONObject, sends it through the JSON overload, then logs it
     * indented by 4 spaces; a null or empty map falls back to the key-only event. Both paths apply
     * the test-environment check.
     */
    private void onEvent(String key, Map<String, Object> extraMap) {
        if (extraMap != null && !extraMap.isEmpty()) {
            final JSONObject paramsMap = new JSONObject(extraMap);
            onEvent(key, paramsMap);
            try {
                StatHelper.d(TAG, "onEvent: event = %s, extraJsonObj = %s", key, paramsMap.toString(4));
            } catch (JSONException ignored) {
            }
        } else {
            StatHelper.d(TAG, "onEvent: event = %s, but extraMap is null, roll back to onEvent(event)");
            onEvent(key);
        }
    }
}
