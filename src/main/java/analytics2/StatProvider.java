/*
 * Contract for the analytics backend: init, binding or clearing the user, device id, A/B config
 * lookups, named events with optional JSON payload, and exception logging.
 */
package analytics2;

import android.app.Application;

import org.json.JSONObject;

import qsbk.app.core.model.User;

public interface StatProvider {

    void init(Application application, String versionName);

    void clearUser();

    String getDeviceId();

    <T> T getAbConfig(String key, T defaultValue);

    void setUser(User user);

    void onEvent(String eventName, JSONObject jsonObject);

    void onEvent(String eventName);

    void logException(String tag, String message, Throwable throwable);
}
