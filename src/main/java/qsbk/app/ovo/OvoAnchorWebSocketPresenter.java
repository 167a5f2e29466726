/*
 * Keeps the anchor's one-on-one room connected. checkWebSocket connects to the stored room id.
 * Each reconnect first rechecks the anchor's status: it reconnects only while the anchor is
 * online, and otherwise disconnects and detaches. When call-on-hold is set, it then requests a new
 * room, stores that room's id and reconnects.
 */
package qsbk.app.ovo;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;

import app.config.RemixLogger;

import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.stream.model.LiveRoom;

public class OvoAnchorWebSocketPresenter extends OvoWebSocketPresenter {

    public OvoAnchorWebSocketPresenter(FragmentActivity activity) {
        super(activity);
    }

    public void checkWebSocket() {
        debug("checkWebSocket");
        super.initWebSocket(new LiveRoom(OvoHelper.getRoomId()), true);
    }

    @Override
    public void debug(String fmt, Object... args) {
        RemixLogger.d("WebSocketHandler", getTag() + "#" + "presenter#1v1#anchor#" + fmt, args);
    }

    @Override
    public void tryReconnectWebSocket(boolean immediately) {
        // The reconnect decision waits for the status check's callback, so nothing reconnects
        // until that check completes.
        OvoHelper.checkOvoAnchorStatus(() -> {
            if (OvoHelper.isOnlineAnchor()) {
                debug("tryReconnectWebSocket: anchor online, try to connect ovo room");
                super.tryReconnectWebSocket(immediately);
            } else {
                debug("tryReconnectWebSocket: anchor offline, disconnect ovo room");
                disconnect();
                detach();
                if (OvoHelper.isCallOnHold()) {
                    debug("tryReconnectWebSocket: anchor.callOnHolder is on, create and connect ovo room");
                    createAndConnectOvoLiveRoom();
                }
            }
        });
    }

    private void createAndConnectOvoLiveRoom() {
        OvoHelper.createOvoRoomReqBuilder()
                .onSuccessCallback(baseResponse -> {
                    final LiveRoom liveRoom = BaseResponseExKt.getResponse(baseResponse, new TypeToken<LiveRoom>() {
                    });
                    // A missing room or a non-positive id only logs a warning, and the presenter
                    // stays detached and disconnected.
                    if (liveRoom != null && liveRoom.roomId > 0) {
                        debug("createAndConnectOvoLiveRoom: update room info, reattach and connect WebSocket");
                        OvoHelper.updateRoomId(liveRoom.roomId);
                        // The stored id and this presenter's room are updated before attaching,
                        // then the reconnect runs with immediately set to false.
                        mLiveRoom = liveRoom;
                        attach();
                        super.tryReconnectWebSocket(false);
                    } else {
                        warn("createAndConnectOvoLiveRoom: illegal room id");
                    }
                })
                .request();
    }
}
