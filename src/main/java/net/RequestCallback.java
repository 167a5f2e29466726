package net;

import java.util.Map;

import org.json.JSONObject;

/**
 * Events of one request as NetcoreRequest delivers them: onPreExecute, then onSuccess or
 * onFailed (plus onFailed2 when the error body has data), always followed by onFinished.
 * getParams/getHeaders supply what is sent; url is the final (signed) url once sent.
 */
public class RequestCallback {

    public String url;

    public Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public void onPreExecute() {
    }

    public void onSuccess(JSONObject json) {
    }

    public void onFailed(int code, String msg) {
    }

    public void onFailed2(int code, String msg, JSONObject data) {
    }

    public void onFinished() {
    }
}
