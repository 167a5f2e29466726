/*
 * Sets up the socket for the streaming (push) side of a live room. It allows the server-address
 * request only when the activity has both a stream id and a user, sends that request as a POST
 * with the user id, stream id and filter "None", and uses the create endpoint instead of the
 * parent's select endpoint.
 */
package qsbk.app.live.websocket;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播画面WebSocket交互代理
 */
public class LivePushWebSocketPresenter extends LiveWebSocketPresenter {

    public LivePushWebSocketPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public boolean checkGetWebSocketServerIpParams() {
        // getWebSocketRequestParams dereferences mUser and sends mLiveStreamId, so both must be
        // present before the address request runs.
        return !TextUtils.isEmpty(mActivity.mLiveStreamId) && mActivity.mUser != null;
    }

    @Override
    public void executeWebSocketServerRequest(RequestBuilder builder) {
        // Switches the builder to POST before the parent runs the request.
        builder.post();
        super.executeWebSocketServerRequest(builder);
    }

    @Override
    public Map<String, String> getWebSocketRequestParams() {
        // Builds a new map instead of extending the parent's, so room id, location and anchor
        // fields are not sent here.
        Map<String, String> params = new HashMap<>();
        params.put("userID", mActivity.mUser.getOriginIdStr());
        params.put("streamID", mActivity.mLiveStreamId);
        params.put("filter", "None");
        return params;
    }

    @Override
    public String getWebSocketServerIpUrl() {
        return "https://live.streamapp.example/create";
    }

}
