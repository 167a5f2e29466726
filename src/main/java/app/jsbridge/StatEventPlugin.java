/*
 * Forwards analytics events that web pages post through the statistics model's on_event action to
 * StatHelper, after dropping repeats. A static map keeps, for each event name, the last data
 * string and the uptime when it was sent. A call with the same name and data within 2000 ms of
 * that entry is discarded.
 */
package app.jsbridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import app.config.RemixLogger;

import analytics2.StatHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.web.plugin.JsPlugin;

import qsbk.app.core.web.plugin.Callback;

public class StatEventPlugin extends JsPlugin {

    public static final String MODEL = "statistics";
    public static final String ACTION_ON_EVENT = "on_event";

    public static final String ARGS_EVENT_NAME = "name";
    public static final String ARGS_EVENT_DATA = "data";

    /**
     * Static, so all plugin instances share it; it is created on the first event, never cleared,
     * and holds one entry per distinct event name.
     */
    private static Map<String, Pair<String, Long>> sReduceEventMap;

    @Override
    public void onDestroy() {

    }

    @Override
    public void exec(String action, JSONObject args, Callback callback) throws JSONException {
        if (TextUtils.equals(action, ACTION_ON_EVENT)) {
            String eventName = args.optString(ARGS_EVENT_NAME);
            String eventData = args.optString(ARGS_EVENT_DATA);
            if (!TextUtils.isEmpty(eventName)) {
                if (sReduceEventMap == null) {
                    sReduceEventMap = new HashMap<>();
                }
                // Uptime is used for the 2000 ms window, so changes to the wall clock do not shift
                // it.
                long current = SystemClock.uptimeMillis();
                Pair<String, Long> lastEvent = sReduceEventMap.get(eventName);
                // drop the same event with the same data repeated within 2 seconds
                if (lastEvent != null && TextUtils.equals(lastEvent.first, eventData) && (current - lastEvent.second < 2000)) {
                    RemixLogger.d("StatService", "filter repeat event: name=%s, extra=%s", eventName, eventData);
                    return;
                }
                // Only events that are actually sent update the entry. For example, data "a" at
                // 1000 and again at 2500 drops the second and keeps 1000, so a third at 3100
                // passes; a different data value always passes and replaces the entry.
                sReduceEventMap.put(eventName, new Pair<>(eventData, current));
                // A missing or empty data value uses the name-only overload.
                if (TextUtils.isEmpty(eventData)) {
                    StatHelper.onEvent(eventName);
                } else {
                    StatHelper.onEvent(eventName, eventData);
                }
            }
        }
    }
}
