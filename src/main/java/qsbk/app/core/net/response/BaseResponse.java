package qsbk.app.core.net.response;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A successful API body. Values sit at the top level beside err/err_msg, so the "simple data"
 * getters read parent directly; response is the body's text for Gson.
 */
public class BaseResponse {

    @NonNull
    public final JSONObject parent;
    public final String response;

    public BaseResponse(JSONObject json) {
        parent = json == null ? new JSONObject() : json;
        response = parent.toString();
    }

    public boolean contains(String key) {
        return parent.has(key);
    }

    public JSONObject getData(String key) {
        return parent.optJSONObject(key);
    }

    public int getSimpleDataInt(String key) {
        return parent.optInt(key);
    }

    public long getSimpleDataLong(String key) {
        return parent.optLong(key);
    }

    public boolean getSimpleDataBoolean(String key) {
        return parent.optBoolean(key);
    }

    public String getSimpleDataStr(String key) {
        return parent.optString(key);
    }

    @Override
    public String toString() {
        return response;
    }
}
