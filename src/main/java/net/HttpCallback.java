package net;

import org.json.JSONObject;

import qsbk.app.core.net.response.BaseResponse;

/**
 * A RequestCallback that gets a successful body as a BaseResponse.
 */
public class HttpCallback extends RequestCallback {

    @Override
    public final void onSuccess(JSONObject json) {
        onSuccess(new BaseResponse(json));
    }

    public void onSuccess(BaseResponse response) {
    }
}
