/*
 * Keeps a live room's WebSocket connection alive for a presenter, handing room-specific URLs,
 * handlers and dialogs to subclasses. The flow runs from initWebSocket through
 * tryReconnectWebSocket, which posts the shared reconnect runnable. That runnable either fetches
 * the room's server IP over HTTP or calls connectWebSocket once an IP is known. Connection
 * callbacks feed back into the same retry state: delay, retry count and the executed flag.
 * Incoming and locally sent messages share one switch that routes system, server-reboot and
 * send-error messages to dialogs, toasts or the subclass's showLiveMessage.
 */
package qsbk.app.stream;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import account.UserHelper;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.NetworkMonitor;
import app.config.ConfigManager;

import net.elvilio.WebSocketHandler;

import qsbk.app.core.model.User;
import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.stream.model.LiveMessage;
import qsbk.app.stream.model.LiveMessageBase;
import qsbk.app.stream.model.LiveReconnectMessageContent;
import qsbk.app.stream.model.LiveRoom;
import qsbk.app.stream.model.LiveRoomStatus;
import qsbk.app.stream.model.LiveSendErrorMessage;
import qsbk.app.stream.model.LiveSystemMessage;

import stream.AnchorLiveView;

public abstract class WebSocketPresenter extends BasePresenter implements WebSocketHandler.MessageListener {
    public static final String TAG = "WebSocketHandler";
    /**
     * Upper bound, in seconds, on the growing reconnect delay; tryReconnectWebSocket clamps the
     * delay to this value after doubling it.
     */
    public static int LIVE_RETRY_INTERVAL = 5;
    public WebSocketHandler mWebSocketHandler;
    public LiveRoom mLiveRoom;
    /**
     * Image templates merged from each server-IP response and passed to the handler on attach;
     * detachActivity clears it.
     */
    public Map<String, String> mImageTemplateMap = new HashMap<>();
    /**
     * Counts reconnect attempts since the last success; after four attempts it wraps back to one
     * and the delay resets to 1 second.
     */
    private int mTryReconnectWebSocketRetryCount;
    /**
     * Set while a reconnect is posted and not yet run, so repeated disconnect or error callbacks
     * don't stack extra attempts. Every path that finishes or abandons an attempt clears it.
     */
    private volatile boolean mTryReconnectWebSocketExecuted = false;
    /**
     * Reconnect wait in seconds, multiplied by 1000 when posted; it starts at 0, so the first
     * attempt after init runs at once.
     */
    private long mTryReconnectWebSocketDelay;
    /**
     * Clears the executed flag first, so that any tryReconnectWebSocket call made from inside this
     * run can schedule the next attempt.
     */
    private final Runnable mTryReconnectWebSocketRunnable = new Runnable() {
        @Override
        public void run() {
            debug("mTryReconnectWebSocketRunnable.run: try to connect websocket");
            mTryReconnectWebSocketExecuted = false;
            boolean networkAvailable = NetworkMonitor.getInstance().isNetworkAvailable();
            if (networkAvailable) {
                // Without a known server IP the HTTP lookup runs first; that lookup connects on
                // success by default.
                if (mLiveRoom == null || TextUtils.isEmpty(mLiveRoom.serverIp)) {
                    getWebSocketServerIp();
                } else {
                    if (!mWebSocketHandler.isConnected() && isEnableConnectWebSocket()) {
                        connectWebSocket();
                    }
                }
            } else if (isEnableConnectWebSocket()) {
                // With no network the attempt is only rescheduled, so the backoff keeps stepping
                // until the network returns.
                tryReconnectWebSocket(false);
            }
        }
    };

    public WebSocketPresenter(FragmentActivity activity) {
        super(activity);
    }

    public void warn(String msg, Object... args) {
        RemixLogger.w(TAG, getTag() + "#presenter#" + msg, args);
    }

    public void debug(String msg, Object... args) {
        RemixLogger.d(TAG, getTag() + "#presenter#" + msg, args);
    }

    public boolean isConnected() {
        return mWebSocketHandler != null && mWebSocketHandler.isConnected();
    }

    public boolean isConnecting() {
        return mWebSocketHandler != null && mWebSocketHandler.isConnecting();
    }

    public boolean isAttach() {
        return mWebSocketHandler != null && mWebSocketHandler.isAttach();
    }

    /**
     * Counts as disconnected also when no handler exists yet, since both checks then return false.
     */
    public boolean isDisconnect() {
        return !isConnecting() && !isConnected();
    }

    public String getTag() {
        return mWebSocketHandler != null ? mWebSocketHandler.getTag() : "";
    }

    public WebSocketHandler getAttachedWebSocketHandler() {
        return mWebSocketHandler;
    }

    public long getTryReconnectWebSocketDelay() {
        return mTryReconnectWebSocketDelay;
    }

    public Map<String, String> getImageTemplateMap() {
        return mImageTemplateMap;
    }

    public abstract void connectWebSocket();

    /**
     * The handler must exist before attach, and attach must run before the first reconnect so
     * callbacks reach this presenter.
     */
    public void initWebSocket(LiveRoom liveRoom) {
        mLiveRoom = liveRoom;
        mWebSocketHandler = createWebSocketHandler();
        attach();
        // The first pass has a delay of 0, so the runnable runs at once and, with no server IP
        // yet, starts the IP lookup.
        tryReconnectWebSocket(false);
    }

    public void attach() {
        if (mWebSocketHandler != null) {
            mWebSocketHandler.attach(mImageTemplateMap);
            mWebSocketHandler.setOnMessageListener(this);
        }
    }

    public void detach() {
        if (mWebSocketHandler != null) {
            mWebSocketHandler.detach();
        }
    }

    /**
     * Resets the backoff to its initial state: a delay of 0 and no counted retries, so the next
     * attempt runs immediately.
     */
    public void disconnect() {
        if (mWebSocketHandler != null) {
            mWebSocketHandler.disconnect();
        }
        mTryReconnectWebSocketExecuted = false;
        mTryReconnectWebSocketRetryCount = 0;
        mTryReconnectWebSocketDelay = 0;
    }

    public abstract WebSocketHandler createWebSocketHandler();

    public void executeWebSocketServerRequest(RequestBuilder request) {
        request.request();
    }

    public void getWebSocketServerIp() {
        getWebSocketServerIp(true);
    }

    /**
     * When connectWebSocket is false, the response still updates the room, templates and balance,
     * but no connection is opened.
     */
    public void getWebSocketServerIp(final boolean connectWebSocket) {
        if (isFinishing()) {
            debug("getWebSocketServerIp: activity is finishing, return");
            return;
        }
        if (!checkGetWebSocketServerIpParams()) {
            debug("getWebSocketServerIp: illegal params, mLiveRoom=%s, return", mLiveRoom);
            return;
        }
        debug("getWebSocketServerIp: connectWebSocket = %b", connectWebSocket);
        // Failures are only shown to the user once three or more retries have been counted;
        // earlier requests stay silent.
        final RequestBuilder request = RequestBuilder.url(getWebSocketServerIpUrl())
                .get()
                .tag("get_websocket_server_ip")
                .isSilent(mTryReconnectWebSocketRetryCount < 3)
                .params(this::getWebSocketRequestParams)
                .onSuccessCallback(response -> {
                    // A success cancels any pending retry, so a late runnable cannot start a
                    // second lookup or connection.
                    removeReconnectRunnable();
                    mTryReconnectWebSocketExecuted = false;
                    onWebSocketServerIpLoaded(response, connectWebSocket);
                })
                .onFailed(this::onWebSocketServerIpFailed);
        executeWebSocketServerRequest(request);
    }

    public abstract String getWebSocketServerIpUrl();

    /**
     * getRoomId returns 0 when mLiveRoom is null, so this check also ensures
     * getWebSocketRequestParams can safely read mLiveRoom.roomId.
     */
    public boolean checkGetWebSocketServerIpParams() {
        return getRoomId() > 0;
    }

    public Map<String, String> getWebSocketRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", Long.toString(mLiveRoom.roomId));
        params.put("source", UserHelper.getUserOriginStr());
        params.put("source_id", UserHelper.getUserIdStr());
        return params;
    }

    public void onBeforeConnectWebSocket() {

    }

    /**
     * The response replaces mLiveRoom only if it carries a server IP; otherwise mLiveRoom is kept
     * and only the balance step at the end runs.
     */
    public void onWebSocketServerIpLoaded(BaseResponse response, final boolean connectWebSocket) {
        long lastRoomId = getRoomId();
        debug("onWebSocketServerIpLoaded: lastRoomId=%d", lastRoomId);
        LiveRoom responseLiveRoom = BaseResponseExKt.getResponse(response, new TypeToken<LiveRoom>() {
        });
        if (responseLiveRoom != null && !TextUtils.isEmpty(responseLiveRoom.serverIp)) {
            // Keeps the previous room id when the response leaves it at 0, e.g. a lookup for room
            // 42 whose reply has roomId 0 stays on room 42.
            if (responseLiveRoom.roomId == 0) {
                responseLiveRoom.roomId = lastRoomId;
            }
            mLiveRoom = responseLiveRoom;
            // Templates are merged, not replaced, so keys from earlier responses survive unless
            // overwritten.
            if (mLiveRoom.templateMap != null) {
                mImageTemplateMap.putAll(mLiveRoom.templateMap);
            }
            if (mLiveRoom.balance > 0) {
                UserHelper.get().setBalance(mLiveRoom.balance, mLiveRoom.packageCoin);
            }
            mTryReconnectWebSocketRetryCount = 0;
            debug("onWebSocketServerIpLoaded: serverIp=%s", mLiveRoom.serverIp);
            // The retry count is already reset before this return, so even a lookup that opens no
            // connection ends the retry cycle.
            if (!connectWebSocket) {
                return;
            }
            final LiveRoomStatus roomStatus = mLiveRoom.roomStatus;
            // A missing room status is treated as open; only a status that reports closed skips
            // the connection.
            if (roomStatus == null || !roomStatus.isClose()) {
                connectWebSocket();
            }
        }

        // This balance read is separate from the room parsing above, so it runs even when the
        // response has no usable server IP.
        if (response.contains("balance")) {
            final long balance = response.getSimpleDataLong("balance");
            final long packageCoin = response.getSimpleDataLong("package_coin");
            AppServices.getInstance().getUserInfoProvider().setBalance(balance, packageCoin);
        }
    }

    /**
     * A negative code with a message shows a toast first. A listed code then finishes the
     * activity, -20 opens login, and any other code schedules another attempt.
     */
    public void onWebSocketServerIpFailed(int errorCode, String msg) {
        if (errorCode < 0) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils2.Short(msg);
            }
        }
        mTryReconnectWebSocketExecuted = false;
        // These codes end the screen and stop retrying, because the return skips
        // tryReconnectWebSocket.
        if (errorCode == -50
                || (errorCode <= -509 && errorCode >= -538)
                || errorCode == -542) {
            finish();
            return;
        } else if (errorCode == -20) {
            UserHelper.get().toLogin(getActivity(), 1001);
            return;
        }
        tryReconnectWebSocket(false);
    }


    public LiveRoom getLiveRoom() {
        return mLiveRoom;
    }

    public long getRoomId() {
        if (mLiveRoom != null) {
            return mLiveRoom.roomId;
        }
        warn("getRoomId: mLiveRoom is null, return 0L");
        return 0L;
    }

    @Override
    public void attachActivity(FragmentActivity activity) {
        super.attachActivity(activity);
        if (mWebSocketHandler != null) {
            mWebSocketHandler.attach(mImageTemplateMap);
            mWebSocketHandler.setOnMessageListener(this);
        }
    }

    /**
     * Closes the socket and drops the templates; a later attachActivity hands the handler the
     * emptied map until the next IP lookup fills it.
     */
    @Override
    public void detachActivity() {
        super.detachActivity();
        if (mWebSocketHandler != null) {
            mWebSocketHandler.disconnect();
            mWebSocketHandler.detach();
        }
        if (mImageTemplateMap != null) {
            mImageTemplateMap.clear();
        }
    }

    public void removeReconnectRunnable() {
        removeDelayed(mTryReconnectWebSocketRunnable);
    }

    /**
     * Removing the runnable first keeps at most one reconnect queued at a time.
     */
    public void postReconnectRunnable(long delay) {
        removeReconnectRunnable();
        postDelayed(mTryReconnectWebSocketRunnable, delay);
    }

    /**
     * A server reboot schedules with the server-given delay and skips the guard below. Otherwise
     * the delay grows as d*2+1 capped at LIVE_RETRY_INTERVAL, giving waits of 0, 1, 3 and 5
     * seconds after init, then a repeating 1, 3, 5, 5 cycle.
     */
    public void tryReconnectWebSocket(boolean serverReboot) {
        if (isFinishing()) {
            removeReconnectRunnable();
            mTryReconnectWebSocketExecuted = false;
            debug("tryReconnectWebSocket: activity is finishing, reset reconnect config");
            return;
        }
        debug("tryReconnectWebSocket: serverReboot=%b, delay=%d", serverReboot, mTryReconnectWebSocketDelay);
        // The reboot wait is used once, and the delay then drops to 1 second for any later
        // failure.
        if (serverReboot) {
            postReconnectRunnable(mTryReconnectWebSocketDelay * 1000);
            mTryReconnectWebSocketDelay = 1;
            return;
        }
        // Skips the attempt while connecting, while connected, or while an attempt is already
        // queued.
        if (isDisconnect() && !mTryReconnectWebSocketExecuted) {
            mTryReconnectWebSocketExecuted = true;
            // On the fifth attempt the count exceeds 3, so the delay restarts at 1 and the count
            // at 0 before being incremented back to 1.
            if (mTryReconnectWebSocketRetryCount > 3) {
                mTryReconnectWebSocketDelay = 1;
                mTryReconnectWebSocketRetryCount = 0;
            }
            ++mTryReconnectWebSocketRetryCount;
            onBeforeConnectWebSocket();
            postReconnectRunnable(mTryReconnectWebSocketDelay * 1000);
            // Example: a delay of 3 becomes 7 and is then clamped to 5; a delay of 5 is not
            // doubled.
            if (mTryReconnectWebSocketDelay < LIVE_RETRY_INTERVAL) {
                mTryReconnectWebSocketDelay <<= 1;
                ++mTryReconnectWebSocketDelay;
            }
            if (mTryReconnectWebSocketDelay > LIVE_RETRY_INTERVAL) {
                mTryReconnectWebSocketDelay = LIVE_RETRY_INTERVAL;
            }
        } else {
            debug("tryReconnectWebSocket: ignore, connecting=%b, Connected=%b", isConnecting(), isConnected());
        }
    }

    @Override
    public void onReceiveMessage(Object msg) {
        // Every message from the handler is assumed to be a LiveMessage; any other type would fail
        // the cast.
        final LiveMessage message = (LiveMessage) msg;
        final long messageId = message.getSeqId();
        // Only messages with a sequence id of 0 or less reach the routing switch.
        if (messageId > 0) {
            return;
        }
        receiveMessageAndRefreshUI(message);
    }

    @Override
    public void onConnect() {
        removeReconnectRunnable();
        mTryReconnectWebSocketRetryCount = 0;
        mTryReconnectWebSocketDelay = 1;
        mTryReconnectWebSocketExecuted = false;
    }

    /**
     * Code 403 ends retrying here; any other close code schedules a new attempt.
     */
    @Override
    public void onDisconnect(final int code, String reason) {
        mTryReconnectWebSocketExecuted = false;
        if (code != 403) {
            tryReconnectWebSocket(false);
        }
    }

    @Override
    public void onError(Throwable ex) {
        mTryReconnectWebSocketExecuted = false;
        tryReconnectWebSocket(false);
    }

    public boolean isEnableConnectWebSocket() {
        return !isFinishing();
    }

    public void onSendError(LiveSendErrorMessage message) {
        // drop the failed message from the queue of sent messages
        LinkedBlockingDeque<Object> sentQueue = mWebSocketHandler.getSentQueue();
        // Entries are cast to LiveMessageBase, and only the first entry with a matching client
        // message id is removed.
        if (sentQueue != null && sentQueue.size() > 0) {
            Iterator<Object> iterator = sentQueue.iterator();
            while (iterator.hasNext()) {
                Object sent = iterator.next();
                if (message.getClientMessageId() == ((LiveMessageBase) sent).getClientMessageId()) {
                    sentQueue.remove(sent);
                    break;
                }
            }
        }
        final int errorCode = message.getErrorCode();
        // -2 shows the pay dialog and returns before the config refresh and other dialogs.
        if (errorCode == -2) {
            showToPayDialog();
            return;
        }
        User anchor = null;
        // The anchor is passed only when the host activity is an AnchorLiveView; otherwise the
        // config update gets null.
        FragmentActivity parentActivity = mParentActivity;
        if (parentActivity instanceof AnchorLiveView) {
            anchor = ((AnchorLiveView) parentActivity).getAnchor();
        }
        // Codes from -199 to -100 refresh config and may also toast below, e.g. -120 lies above
        // -221 and so is toasted.
        if (errorCode > -200 && errorCode <= -100) {
            ConfigManager.instance().updateConfigInfo(true, anchor);
        }
        if (errorCode == -34) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    AppServices.getInstance().getUserInfoProvider().toMobileBind(WebSocketPresenter.this.getActivity());
                }
            };
            builder.message(message.getContent())
                    .positiveAction(getString(R.string.bind_now))
                    .negativeAction(getString(R.string.bind_later));
            AppServices.showDialogFragment(getActivity(), builder);
        } else if (errorCode == -37) {
            showToPayDialog();
        } else if (errorCode == -330) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    AppServices.getInstance().getUserInfoProvider().toMobileBind(WebSocketPresenter.this.getActivity(), 2);
                }
            };
            builder.message(message.getContent())
                    .positiveAction(getString(R.string.setting_confirm))
                    .negativeAction(getString(R.string.setting_cancel));
            AppServices.showDialogFragment(getActivity(), builder);
        } else if (errorCode < -250 || errorCode > -221) {
            String content = message.getContent();
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.live_send_error);
            }
            // These two codes take the toast branch but show nothing.
            if (errorCode != -1731 && errorCode != -1730) {
                ToastUtils2.Long(content);
            }
        }
    }

    public abstract void showLiveMessage(LiveMessage message);

    public User getLoginUser() {
        return UserHelper.getUser();
    }

    /**
     * Handles local echoes from sendLiveMessageAndRefreshUI as well as messages from the socket;
     * unlisted types are ignored here.
     */
    public void receiveMessageAndRefreshUI(final LiveMessage message) {
        if (message == null) {
            return;
        }
        final int messageType = message.getMessageType();
        switch (messageType) {
            case 13:
            case 55:
                onSystemMessage((LiveSystemMessage) message);
                break;
            case 11:
                onServerReboot(message);
                break;
            case 9:
                onSendError((LiveSendErrorMessage) message);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores reboot notices without a positive room id or an IP. Otherwise it points the room at
     * the new server, so the runnable connects directly instead of looking up the IP again.
     */
    private void onServerReboot(LiveMessage message) {
        final LiveReconnectMessageContent liveMessageContent = (LiveReconnectMessageContent) message.getLiveMessageContent();
        if (liveMessageContent == null || liveMessageContent.roomId <= 0 ||
                TextUtils.isEmpty(liveMessageContent.ip)) {
            return;
        }
        if (mLiveRoom == null) {
            mLiveRoom = new LiveRoom();
        }
        mLiveRoom.roomId = liveMessageContent.roomId;
        mLiveRoom.serverIp = liveMessageContent.ip;
        int reConnectTime = liveMessageContent.reConnectTime;
        // A negative wait becomes 1 second and anything above 30 becomes 30, e.g. 45 gives a
        // 30-second wait; 0 reconnects at once.
        if (reConnectTime < 0) {
            reConnectTime = 1;
        }
        mTryReconnectWebSocketDelay = reConnectTime > 30 ? 30 : reConnectTime;
        tryReconnectWebSocket(true);
    }

    private void onSystemMessage(LiveSystemMessage liveMessage) {
        if (liveMessage.isPopupWindowType()) {
            showConfirmDialog(liveMessage, R.string.i_got_it);
        } else {
            showLiveMessage(liveMessage);
        }
    }

    private void showConfirmDialog(LiveMessage liveMessage, int ok) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog);
        builder.message(liveMessage.getContent())
                .positiveAction(getString(ok));
        AppServices.showDialogFragment(getActivity(), builder);
    }

    /**
     * Needs initWebSocket to have run first, since the handler is used without a null check.
     */
    public void sendMessage(LiveMessageBase message) {
        if (message != null) {
            mWebSocketHandler.sendMessage(message);
        }
    }

    /**
     * Sends the message, then routes it through the same switch as received messages, so a locally
     * built system or error message updates the UI at once.
     */
    public void sendLiveMessageAndRefreshUI(LiveMessage message) {
        sendMessage(message);
        receiveMessageAndRefreshUI(message);
    }

    public abstract void showToPayDialog();
}
