package net;

import java.util.Map;

import qsbk.app.core.net.response.BaseResponse;

/**
 * A request's events with a successful body as a BaseResponse (networkRequest, the noble updates):
 * the parameters to send, then onSuccess or onFailed. It has no member named url, so the
 * anonymous callbacks that read a url of their enclosing method (LiveRoomInterceptor) read that one.
 */
public class HttpCallback {

    public Map<String, String> getParams() {
        return null;
    }

    public void onSuccess(BaseResponse response) {
    }

    public void onFailed(int code, String msg) {
    }
}
