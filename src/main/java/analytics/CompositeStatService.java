/*
 * Sends each StatProvider call to a list of providers and is exposed as a lazily created
 * singleton; the constructor adds one DataRangersStatService. Lifecycle, user and exception calls
 * go to every provider in list order. Events are routed by name: keys starting with mobile_ or
 * web_ go only to DataRangersStatService, all other keys go only to the other providers, and each
 * skip is logged through StatHelper.d. getDeviceId takes the first non-empty id any provider
 * returns.
 */
package analytics;

import android.app.Application;
import android.text.TextUtils;

import analytics2.StatHelper;
import analytics2.StatProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import qsbk.app.core.model.User;

public class CompositeStatService implements StatProvider {

    private static final String TAG = "RemixStatService";

    private final List<StatProvider> mStatServices = new ArrayList<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization ensures one instance even with concurrent first callers.
     */
    public static class SingletonHolder {
        private static final CompositeStatService INSTANCE = new CompositeStatService();

        private SingletonHolder() {}
    }

    public static CompositeStatService getInstance() {
        return CompositeStatService.SingletonHolder.INSTANCE;
    }

    private CompositeStatService() {
        mStatServices.add(new DataRangersStatService());
    }

    @Override
    public void init(Application application, String appKey) {
        for (StatProvider stat : mStatServices) {
            stat.init(application, appKey);
        }
    }

    @Override
    public void logException(String tag, String extraInfo, Throwable e) {
        for (StatProvider stat : mStatServices) {
            stat.logException(tag, extraInfo, e);
        }
    }

    @Override
    public void onEvent(String key) {
        for (StatProvider stat : mStatServices) {
            // With only the DataRangers provider registered, a key without either prefix reaches
            // no provider; for example, page_open is logged and dropped.
            if (stat instanceof DataRangersStatService) {
                if (isDataRangersEvent(key)) {
                    stat.onEvent(key);
                } else {
                    StatHelper.d(TAG, "onEvent: DataRangersStatService ignore event(%s)", key);
                }
                continue;
            }
            if (isDataRangersEvent(key)) {
                StatHelper.d(TAG, "onEvent: Not DataRangersStatService ignore event(%s)", key);
            } else {
                stat.onEvent(key);
            }
        }
    }

    @Override
    public void onEvent(String key, JSONObject jsonObject) {
        for (StatProvider stat : mStatServices) {
            // Same routing rule as the key-only overload; the JSON payload travels unchanged to
            // whichever provider accepts the key.
            if (stat instanceof DataRangersStatService) {
                if (isDataRangersEvent(key)) {
                    stat.onEvent(key, jsonObject);
                } else {
                    StatHelper.d(TAG, "onEvent: DataRangersStatService ignore event(%s)", key);
                }
                continue;
            }
            if (isDataRangersEvent(key)) {
                StatHelper.d(TAG, "onEvent: Not DataRangersStatService ignore event(%s)", key);
            } else {
                stat.onEvent(key, jsonObject);
            }
        }
    }

    private boolean isDataRangersEvent(String event) {
        // The key must be non-null; for example, mobile_main_page_visit matches, while
        // main_page_visit does not.
        return event.startsWith("mobile_") || event.startsWith("web_");
    }

    @Override
    public void setUser(User mine) {
        for (StatProvider stat : mStatServices) {
            stat.setUser(mine);
        }
    }

    @Override
    public String getDeviceId() {
        String deviceId = null;
        // Asks the providers in order and stops at the first non-empty id; if none returns one,
        // the result is an empty string, never null.
        for (StatProvider stat : mStatServices) {
            deviceId = stat.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                break;
            }
        }
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    @Override
    public void clearUser() {
        for (StatProvider stat : mStatServices) {
            stat.clearUser();
        }
    }

    @Override
    public <T> T getAbConfig(String key, T defaultValue) {
        return null;
    }
}
