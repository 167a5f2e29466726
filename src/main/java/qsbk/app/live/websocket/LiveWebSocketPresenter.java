/*
 * Connects a live room's activity to its message socket and forwards socket events (address
 * loaded, connected, before connect, message received, pay prompt) to that activity. It builds the
 * address-request parameters from the room, anchor and location, then picks ws or wss from the
 * returned server address. Before connecting, it adds room, viewer-source and anchor parameters
 * and signs them with the live salt. Each received message also feeds a per-second counter that
 * raises or lowers an overload score, which isMessageOverload reports.
 */
package qsbk.app.live.websocket;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import net.RequestManager;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import app.config.RemixLogger;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.live.mock.DebugLiveWebSocketAdbBroadcastHelper;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.stream.WebSocketPresenter;
import qsbk.app.stream.model.LiveMessage;

import app.core.ext.CommonExtKt;

import location.LocationInfo;
import location.LocationPermissionHelper;

import app.live.parse.LiveMessageParser;

/**
 * 直播画面WebSocket交互代理
 */
public class LiveWebSocketPresenter extends WebSocketPresenter {

    private static final String TAG = "LiveWebSocketPresenter";

    /**
     * Set by casting the constructor's activity, so the constructor throws ClassCastException for
     * any activity that is not a LiveBaseActivity.
     */
    public LiveBaseActivity mActivity;

    /// 上次统计消息频度的时间（毫秒）
    public volatile long mStatMessageTime = 0;
    /// 统计消息接收频度
    public volatile int mStatMessageCount = 0;
    /// 统计负载频度
    public volatile int mStatMessageOverloadCount = 0;

    public LiveWebSocketPresenter(FragmentActivity activity) {
        super(activity);

        mActivity = (LiveBaseActivity) activity;
        // The debug broadcast helper is registered only in dev mode.
        if (CommonExtKt.isDevMode()) {
            DebugLiveWebSocketAdbBroadcastHelper.init(activity); // 注册DEBUG模式广播
        }
    }

    public LinkedBlockingDeque<Object> getSentQueue() {
        return mWebSocketHandler.getSentQueue();
    }

    @Override
    public boolean isEnableConnectWebSocket() {
        // Connecting is allowed only while the activity is live, resumed and not finishing.
        return !isFinishing() && mActivity.mLiving && isOnResume();
    }

    @Override
    public Map<String, String> getWebSocketRequestParams() {
        Map<String, String> params = new HashMap<>();
        // room_id is always sent; room type, anchor and location are added only when the activity
        // and its live data exist.
        params.put("room_id", "" + getRoomId());
        if (mActivity != null && mActivity.mLive != null) {
            params.put("room_type", Long.toString(mActivity.mLive.roomType));
            if (mActivity.mLive.author != null && mActivity.mLive.author.getOriginId() > 0) {
                params.put("anchorid", mActivity.mLive.author.getOriginIdStr());
                params.put("anchorsource", mActivity.mLive.author.getOriginStr());
            }
            // A saved location takes priority; otherwise the activity's coordinates are used, and
            // only when both differ from -10000, e.g. a longitude set but a latitude still -10000
            // sends no location at all.
            LocationInfo currLocation = LocationPermissionHelper.getLastSavedLocation(false);
            if (currLocation != null) {
                params.put("longitude", "" + currLocation.longitude);
                params.put("latitude", "" + currLocation.latitude);
            } else {
                if (mActivity.longitude != -10000 && mActivity.latitude != -10000) {
                    params.put("longitude", "" + mActivity.longitude);
                    params.put("latitude", "" + mActivity.latitude);
                }
            }
        }

        return params;
    }

    @Override
    public void connectWebSocket() {
        String url;
        if (mLiveRoom.serverIp.startsWith("wss://")) {
            mLiveRoom.serverIp = mLiveRoom.serverIp.replace("wss://", "");
            url = String.format("wss://%s/access", mLiveRoom.serverIp);
        } else if (mLiveRoom.serverIp.startsWith("ws://")) {
            // The address keeps its scheme, so a reconnect also uses the plain scheme.
            url = String.format("ws://%s/access", mLiveRoom.serverIp.replace("ws://", ""));
        } else if (TextUtils.isDigitsOnly(mLiveRoom.serverIp.replace(".", ""))) {
            url = String.format("ws://%s/access", mLiveRoom.serverIp);
        } else {
            url = String.format("wss://%s/access", mLiveRoom.serverIp);
        }

        Map<String, String> params = new HashMap<>();
        params.put("room_id", Long.toString(mLiveRoom.roomId));
        // room_type is read from mActivity.mLive with no null check here, so the live data must be
        // loaded before connecting.
        params.put("room_type", Long.toString(mActivity.mLive.roomType));
        params.put("encoding", "text");

        // Only pull (viewer) activities add the stat source with its tap index, and a viewer with
        // mFrom 2 is tagged from=feed.
        if (mActivity instanceof LivePullActivity) {
            LivePullActivity liveActivity = (LivePullActivity) mActivity;
            if (liveActivity.mStatSource != null) {
                params.put("state_source", liveActivity.mStatSource);
                params.put("state_tap_index", "" + liveActivity.mStateTapIndex);
            }

            if (liveActivity.mFrom == 2) {
                params.put("from", "feed");
            }
        }

        params.put("source", UserHelper.getUserOriginStr());
        params.put("source_id", UserHelper.getUserIdStr());
        if (mActivity.mLive != null && mActivity.mLive.author != null) {
            params.put("anchor_id", mActivity.mLive.author.getOriginIdStr());
            params.put("anchor_source", mActivity.mLive.author.getOriginStr());
        }

        // The parameters are appended to the URL and signed with the live salt before connecting.
        final String requestUrl = RequestManager.convertParams(url, params, 0, RequestManager.getLiveSalt());

        mWebSocketHandler.connect(requestUrl);
    }

    @Override
    public void onWebSocketServerIpLoaded(BaseResponse response, boolean success) {
        super.onWebSocketServerIpLoaded(response, success);
        // The parent handles the response first; the activity then gets the response's parent
        // object as room data.
        mActivity.onLiveRoomDataLoaded(response.parent);
    }

    @Override
    public void onConnect() {
        super.onConnect();
        mActivity.onWebSocketConnected();
    }

    @Override
    public void onBeforeConnectWebSocket() {
        mActivity.onBeforeConnectWebSocket();
    }

    @Override
    public void showLiveMessage(LiveMessage liveMessage) {
    }

    @Override
    public void receiveMessageAndRefreshUI(LiveMessage liveMessage) {
        super.receiveMessageAndRefreshUI(liveMessage);

        // Each message is counted before the activity refreshes its UI.
        statMessageCountPerSecond();
        mActivity.receiveMessageAndRefreshUI(liveMessage);
    }

    @Override
    public void showToPayDialog() {
        mActivity.showToPayDialog();
    }

    /**
     *统计每秒消息接收频度
     */
    public void statMessageCountPerSecond() {
        // The counting window closes only when a message arrives at least 1000 ms after the last
        // close, so a silent gap counts as one window. A closed window with 60 or more messages
        // raises the score by one, up to 10; one with 1 to 59 messages lowers it by one, down to
        // 0. The message that closes a window is counted in the next one, since the count is reset
        // to 0 and then incremented.
        long currMs = System.currentTimeMillis();
        if (currMs - mStatMessageTime >= 1000) { // 毫秒
            RemixLogger.d(TAG, "received message count " + mStatMessageCount + "/s and stat message overload count " + mStatMessageOverloadCount);
            if (mStatMessageCount >= 60) { // 每秒达到60条则累计过载计数，最大累计10
                if (mStatMessageOverloadCount < 10) {
                    ++mStatMessageOverloadCount;
                }
            } else if (mStatMessageCount > 0) {
                if (mStatMessageOverloadCount > 0) {
                    --mStatMessageOverloadCount;
                }
            }

            mStatMessageTime = currMs;
            mStatMessageCount = 0;
        }
        ++mStatMessageCount;
    }

    public boolean isMessageOverload() {
        // Overload starts once the score reaches 5, e.g. five busy windows in a row starting from
        // 0, and ends after enough calm windows bring it below 5.
        return mStatMessageOverloadCount >= 5;
    }

    @Override
    public LiveMessageParser createWebSocketHandler() {
        // The socket handler is a LiveMessageParser from its create factory.
        return LiveMessageParser.create();
    }

    @Override
    public String getWebSocketServerIpUrl() {
        // Live rooms request their socket address from the select endpoint, while the push
        // subclass uses create.
        return "https://live.streamapp.example/select";
    }

}
