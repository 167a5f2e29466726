/*
 * Mutable result holder pairing a status code with an optional JSON message and exception, so one
 * return value can carry all three; values are stored and returned as given, null included.
 */
package app.result;

import org.json.JSONObject;

public class StatusResult {
    private Exception exception;
    private JSONObject msg;
    private int statusCode;

    public StatusResult(int statusCode, JSONObject msg, Exception exception) {
        this.statusCode = statusCode;
        this.msg = msg;
        this.exception = exception;
    }

    public Exception getException() {
        return this.exception;
    }

    public JSONObject getMsg() {
        return this.msg;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setMsg(JSONObject msg) {
        this.msg = msg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
