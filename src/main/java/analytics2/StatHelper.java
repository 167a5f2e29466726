/*
 * Static facade over the StatProvider exposed by AppServices, adding argument checks and logging
 * before events reach it. Every onEvent overload that carries a payload narrows to the JSONObject
 * form: a key/value pair becomes a one-entry map, a map becomes a JSONObject, and a JSON string is
 * parsed. Invalid input is logged and dropped, not sent. The provider is looked up again on every
 * call, with no caching.
 */
package analytics2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.config.AppServices;
import app.config.RemixLogger;
import app.core.ext.CommonExtKt;

import org.json.JSONException;
import org.json.JSONObject;

public class StatHelper {

    private static final String TAG = "StatService";

    public static StatProvider get() {
        return AppServices.getInstance().getUserInfoProvider().getStatService();
    }

    public static String getAbConfig(String key){
        return getAbConfig(key,"");
    }

    /**
     * A null from the provider, as NoOpStatService returns, yields defaultValue. The cast is
     * unchecked, so defaultValue must match the type stored under the key, or a ClassCastException
     * appears where the caller uses the result.
     */
    public static <T> T getAbConfig(String key, T defaultValue){
        Object result = get().getAbConfig(key, defaultValue);
        if (result != null) {
            return (T) result;
        } else {
            return defaultValue;
        }
    }

    public static StatProvider getService() {
        return AppServices.getInstance().getUserInfoProvider().getStatService();
    }

    /**
     * Sends with no payload and skips the empty-name check done by the JSONObject overload; the
     * debug log is written outside test mode too.
     */
    public static void onEvent(String eventName) {
        get().onEvent(eventName);
        RemixLogger.d(TAG, "onEvent: eventName = %s" , eventName);
    }

    public static void onEvent(String eventName, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // The Object cast selects the Object overload; without it this call resolves back to
            // this method and recurses forever.
            onEvent(eventName, key, (Object) value);
        }else {
            RemixLogger.e(TAG, "onEvent: key or value is null or empty" );
        }
    }

    public static void onEvent(String eventName, String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            Map<String , Object> map = new HashMap<>();
            map.put(key, value);
            // Example: onEvent("share", "from", "feed") arrives here as {from=feed} and is sent as
            // {"from":"feed"}; an empty map would drop the event instead.
            onEvent(eventName, map);
        }else {
            RemixLogger.e(TAG, "onEvent: key or value is null or empty" );
        }
    }

    public static void onEvent(String eventName, Map<String, Object> extraMap) {
        if (extraMap != null && !extraMap.isEmpty()){
            onEvent(eventName, new JSONObject(extraMap));
        }else {
            RemixLogger.e(TAG, "onEvent: onEvent: extraMap is null or empty, return" );
        }
    }

    public static void onEvent(String eventName, String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            RemixLogger.e(TAG, "onEvent: extraJson is null or empty, return" );
            return;
        }
        try {
            // Malformed JSON is logged and the event is not sent.
            onEvent(eventName, new JSONObject(extraJson));
        } catch (JSONException e) {
            RemixLogger.e(TAG, "onEvent: new JSONObject but occur error", e );
        }
    }

    public static void onEvent(String eventName, JSONObject extraJsonObj) {
        if (TextUtils.isEmpty(eventName)) {
            RemixLogger.w(TAG, "onEvent: eventName is null or empty, return" );
            return;
        }
        get().onEvent(eventName, extraJsonObj);
        // The event is already sent before this dump; catching Throwable also covers a null
        // extraJsonObj, whose toString call throws NullPointerException.
        if (CommonExtKt.isTestMode()) {
            String json;
            try {
                json = extraJsonObj.toString(4);
            } catch (Throwable throwable) {
                json = throwable.getMessage();
            }
            RemixLogger.d(TAG , "onEvent: eventName = %s, extraJsonObj = %s", eventName, json);
        }
    }

    /**
     * Writes only when data is non-null and key non-empty; an empty string is stored as null, e.g.
     * put(m, "tag", "") leaves m = {tag=null}.
     */
    public static void put(Map<String, Object> data, String key, Object object) {
        if (data != null && !TextUtils.isEmpty(key)) {
            if (object instanceof String) {
                data.put(key, TextUtils.isEmpty((String) object) ? null : object);
            } else {
                data.put(key, object);
            }
        }
    }

    public static void d(String logTag , String msg, Object... args) {
        // Logs under the shared StatService tag with the caller's tag as prefix, e.g. d("Feed",
        // "x=%s", 1) logs "Feed:::x=%s" formatted with 1.
        RemixLogger.d(TAG, logTag + ":::" + msg, args);
    }

    public static void debug(String logTag, String msg, Object... args) {
        d(logTag, msg, args);
    }

    public static void w(String logTag , String msg, Object... args) {
        RemixLogger.w(TAG, logTag + ":::" + msg, args);
    }

    public static void e(String logTag , String msg, Object... args) {
        RemixLogger.e(TAG, logTag + ":::" + msg, args);
    }
}
