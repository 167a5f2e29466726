/*
 * Implements StatProvider as a sink: init, user changes, events and exception logs are all
 * ignored, and the two getters return null.
 */
package analytics2;

import android.app.Application;

import org.json.JSONObject;

import qsbk.app.core.model.User;

public class NoOpStatService implements StatProvider {

    @Override
    public void init(Application application, String appKey) {

    }

    @Override
    public void clearUser() {

    }

    @Override
    public String getDeviceId() {
        return null;
    }

    /**
     * Returning null instead of defaultValue leaves defaulting to callers; StatHelper.getAbConfig
     * swaps null for the caller's default.
     */
    @Override
    public <T> T getAbConfig(String key, T defaultValue) {
        return null;
    }

    @Override
    public void setUser(User user) {

    }

    @Override
    public void onEvent(String eventName, JSONObject jsonObject) {

    }

    @Override
    public void onEvent(String eventName) {

    }

    @Override
    public void logException(String tag, String message, Throwable throwable) {

    }
}
