/*
 * Keeps one OkHttp WebSocket connection, encodes outgoing objects as MessagePack binary frames
 * through a Jackson ObjectMapper, and decodes incoming text or binary frames with parse methods
 * that subclasses supply. A single send runnable on a main-looper Handler drains the pending queue
 * while connected or else sends a heartbeat, and every send reposts it, so it runs as a repeating
 * loop. Connection status lives in a volatile field that connect and the OkHttp listener callbacks
 * update from OkHttp threads, while listener notifications are posted to the main thread. Decoded
 * messages that arrive with no listener set are held and replayed once one is set.
 */
package net.elvilio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import app.config.RemixLogger;

import analytics2.StatReporter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import qsbk.app.core.net.okhttp.OkHttpHelper;

import okio.ByteString;

import org.msgpack.jackson.dataformat.MessagePackFactory;

/**
 * Subclasses supply the log tag, binary frame parsing and the heartbeat object; text frames parse
 * to null unless parseMessage(String) is overridden, and null results are never delivered.
 */
public abstract class WebSocketHandler {

    public static final String TAG = "WebSocketHandler";

    /**
     * Delay in milliseconds before the next heartbeat when nothing is waiting in the send queue.
     */
    private static final long HEART_BEAT_INTERVAL = 10 * 1000L;

    /**
     * Only connect and the socket callbacks move the status between these values, and detach puts
     * it back to init.
     */
    private static final int STATUS_INIT = 0;
    private static final int STATUS_DISCONNECT = 1;
    private static final int STATUS_CONNECTING = 2;
    private static final int STATUS_CONNECTED = 3;

    /**
     * Runs on the main looper; each sendMessage call below reposts this runnable and removes
     * earlier posts, so the delay set by the last send wins.
     */
    private final Runnable mSendMessageRunnable = () -> {
        if (isConnected()) {
            if (this.mSendQueue.size() > 0) {
                while (!this.mSendQueue.isEmpty()) {
                    Object message = this.mSendQueue.poll();
                    sendMessage(message);
                }
            } else {
                // If createHeartBeatMessage returns null, sendMessage does nothing and the
                // runnable is not rescheduled, which ends the heartbeat loop.
                Object heartbeat = createHeartBeatMessage();
                sendMessage(heartbeat);
            }
        } else {
            // The runnable does not repost itself here; onOpen or attach starts it again.
            debug("postSendMessageRunnable: WebSocket is not connected, ignore");
        }
    };

    /**
     * 发送队列
     */
    public final LinkedBlockingDeque<Object> mSendQueue = new LinkedBlockingDeque<>();
    /**
     * 已发送队列
     */
    public final LinkedBlockingDeque<Object> mSentQueue = new LinkedBlockingDeque<>();
    /**
     * Decoded messages received while no listener was set, kept until setOnMessageListener replays
     * and clears them.
     */
    public final List<Object> mIgnoredMessages = new ArrayList<>();
    private String mUrl;
    private WebSocket mWebSocket;
    private MessageListener mListener;
    private OkHttpClient mOkHttpClient;
    public Handler mHandler;
    /**
     * Public so that subclass parsers can decode frames with the same MessagePack setup used for
     * packing.
     */
    public final ObjectMapper mObjectMapper;

    /**
     * Volatile because OkHttp callback threads write it while the main thread reads it.
     */
    private volatile int mStatus = STATUS_INIT;

    public WebSocketHandler() {
        mObjectMapper = new ObjectMapper(new MessagePackFactory());
        // Extra fields in incoming data are skipped instead of making parsing fail.
        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Every posted notification and the send runnable run on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public abstract String getTag();

    /**
     * With the default of true, a message sent while not connected is dropped rather than queued;
     * subclasses return false for messages that must wait for the connection.
     */
    public boolean isIgnorableMessage(Object msg) {
        return true;
    }

    /**
     * 处理文本消息
     */
    public Object parseMessage(String data) throws IOException {
        return null;
    }

    public abstract Object parseMessage(byte[] data) throws IOException;

    public abstract Object createHeartBeatMessage();

    public interface MessageListener {
        void onConnect();

        void onReceiveMessage(Object data);

        void onError(Throwable t);

        void onDisconnect(int code, String reason);
    }

    /**
     * Called on an OkHttp thread, so parsing happens there and only delivery is posted to the main
     * thread.
     */
    private void handleReceiveMessage(Object data) {
        try {
            Object message = null;
            if (data != null) {
                if (data instanceof String) {
                    printMessage("receive#string#raw", data);
                    message = parseMessage((String) data);
                } else if (data instanceof byte[]) {
                    // Throws if the frame is not valid MessagePack. The catch below then logs it
                    // and the frame is never parsed or delivered.
                    printMsgPackMessage("receive#bytes#raw", (byte[]) data);
                    message = parseMessage((byte[]) data);
                    printMessage("receive#bytes", message);
                }
            }
            // A null message, from an unknown data type or a parser returning null, is skipped by
            // receiveMsgAndNotify.
            receiveMsgAndNotify(message);
        } catch (Exception e) {
            errorInfo(e, "handleReceiveMessage: data=%s", data);
        }
    }

    /**
     * Returns null on any encoding failure; sendMessage then logs send#error and does not record
     * the message as sent.
     */
    private byte[] packMessage(Object data) {
        byte[] bytes = null;
        try {
            bytes = mObjectMapper.writeValueAsBytes(data);
        } catch (Throwable e) {
            errorInfo(e, "packMessage: message write value as bytes error");
        }
        return bytes;
    }

    private void post(Runnable r) {
        postDelayed(r, 0);
    }

    private void postDelayed(Runnable r, long delayMillis) {
        if (mHandler != null && r != null) {
            mHandler.postDelayed(r, delayMillis);
        } else {
            debug("postDelayed: error, mHandler(%s) or runnable is null", mHandler == null);
        }
    }

    /**
     * When already connected, restarts the send loop at once; otherwise onOpen starts it after
     * connecting.
     */
    public void attach(Map<String, String> payloads) {
        debug("attach");
        if (isConnected()) {
            postSendMessageRunnable(0);
        }
    }

    /**
     * Drops the status, queues and listener but leaves the socket and client open; disconnect is
     * what closes them. After this, isConnected is false, so sends are queued or dropped.
     */
    public void detach() {
        debug("detach");
        mStatus = STATUS_INIT;
        mSendQueue.clear();
        mSentQueue.clear();
        mIgnoredMessages.clear();
        mListener = null;
    }

    /**
     * The private connect returns early if the URL is empty or a connection is already open or in
     * progress.
     */
    public void connect(String url) {
        mUrl = url;
        connect();
    }

    public boolean isAttach() {
        return mListener != null;
    }

    public boolean isConnected() {
        return mWebSocket != null && mStatus == STATUS_CONNECTED;
    }

    /**
     * These checks also need a live socket, so after disconnect nulls it all three return false
     * whatever the status holds.
     */
    public boolean isDisconnected() {
        return mWebSocket != null && mStatus == STATUS_DISCONNECT;
    }

    public boolean isConnecting() {
        return mWebSocket != null && mStatus == STATUS_CONNECTING;
    }

    private void printDebugMessage(String action, String message) {
        debug(action + "#message: %s", TextUtils.isEmpty(message) ? "null" : message);
    }

    private void printInfoMessage(String action, String message) {
        info(action + "#message: %s", TextUtils.isEmpty(message) ? "null" : message);
    }

    private void printMessage(String action, byte[] message) {
        // Decodes the packed bytes with the platform default charset, so binary output is logged
        // as text.
        printDebugMessage(action, new String(message));
    }

    private void printMessage(String action, Object message) {
        printInfoMessage(action, message != null ? message.toString() : "null");
    }

    /**
     * Reads the frame as a generic Object only for logging, and throws on malformed data.
     */
    private void printMsgPackMessage(String action, byte[] message) throws IOException {
        Object result = mObjectMapper.readValue(message, Object.class);
        printDebugMessage(action, String.valueOf(result));
    }

    /**
     * A null message is ignored entirely and does not reschedule the send runnable.
     */
    public void sendMessage(Object message) {
        if (message != null) {
            if (isConnected()) {
                printMessage("send", message);
                byte[] bytes = packMessage(message);
                if (bytes != null) {
                    mWebSocket.send(ByteString.of(bytes));
                    printMessage("send#raw", bytes);
                    // The sent queue only grows here and is emptied only in detach.
                    mSentQueue.add(message);
                } else {
                    printMessage("send#error", message);
                }
            } else {
                if (!isIgnorableMessage(message)) {
                    mSendQueue.add(message);
                }
            }
            // Picks the next run: queue non-empty and connected gives 100 ms, queue non-empty but
            // disconnected gives 1200 ms, empty queue gives the heartbeat interval. For example, a
            // message with isIgnorableMessage false sent while disconnected is queued and the
            // runnable runs after 1200 ms.
            postSendMessageRunnable(!mSendQueue.isEmpty() ? isConnected() ? 100 : 1200 : HEART_BEAT_INTERVAL);
        }
    }

    public LinkedBlockingDeque<Object> getSentQueue() {
        return mSentQueue;
    }

    private void postSendMessageRunnable(long timeout) {
        // Removing first keeps at most one pending copy of the runnable on the handler.
        removeSendMessageRunnable();
        postDelayed(mSendMessageRunnable, timeout);
    }

    public void receiveMsgAndNotify(Object data) {
        if (data != null) {
            // The listener is read when the post runs on the main thread, not when it is posted.
            post(() -> {
                if (mListener != null) {
                    mListener.onReceiveMessage(data);
                } else {
                    debug("receiveMsgAndNotify: mListener is null and add msg to IgnoredMessages");
                    mIgnoredMessages.add(data);
                }
            });
        }
    }

    private void removeSendMessageRunnable() {
        removeCallbacks(mSendMessageRunnable);
    }

    private void removeCallbacks(Runnable r) {
        if (mHandler != null && r != null) {
            mHandler.removeCallbacks(r);
        } else {
            debug("removeCallbacks: error, mHandler(%b) or runnable is null", mHandler == null);
        }
    }

    /**
     * The replay is posted, so it runs on the main thread after earlier posted deliveries and uses
     * whatever listener is set at that time.
     */
    public void setOnMessageListener(MessageListener listener) {
        this.mListener = listener;
        if (listener != null && !mIgnoredMessages.isEmpty()) {
            post(() -> {
                if (!mIgnoredMessages.isEmpty()) {
                    for (int i = 0; i < mIgnoredMessages.size(); i++) {
                        Object item = mIgnoredMessages.get(i);
                        if (mListener != null) {
                            mListener.onReceiveMessage(item);
                        }
                    }
                    mIgnoredMessages.clear();
                }
            });
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the status check and each open a
     * socket.
     */
    private synchronized void connect() {
        if (TextUtils.isEmpty(mUrl) || isConnected() || isConnecting()) {
            debug("connect: mUrl(%s) is empty or connected(%b) or connecting(%b), return",
                    mUrl, isConnected(), isConnecting());
            return;
        }
        debug("connect: connect to room with mUrl -> %s", mUrl);
        mStatus = STATUS_CONNECTING;
        // The client is built once and reused across reconnects until disconnect clears it: no
        // proxy, 5-second timeouts and no automatic retry.
        if (mOkHttpClient == null) {
            mOkHttpClient =
                    new OkHttpClient.Builder()
                            .proxy(Proxy.NO_PROXY)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor(OkHttpHelper.LOCAL_SERVER)
                            .build();
        }
        Request request = new Request.Builder().url(mUrl).build();
        // The old socket is closed with the normal-closure code before replacement; its later
        // callbacks are told apart by the identity checks in onClosed and onFailure.
        if (mWebSocket != null) {
            mWebSocket.close(1000, "close");
        }
        mWebSocket = mOkHttpClient.newWebSocket(request, new WebSocketListener() {

            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                // Status is set on the OkHttp thread before onConnect is posted, so sends made
                // from the callback already see a connected socket.
                mStatus = STATUS_CONNECTED;
                debug("connect#WebSocketListener.onOpen: connected to room");
                post(() -> {
                    if (mListener != null) {
                        mListener.onConnect();
                    }
                });
                // Queued messages are flushed at once; otherwise the first heartbeat goes out
                // after the interval.
                postSendMessageRunnable(!mSendQueue.isEmpty() ? 0 : HEART_BEAT_INTERVAL);
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                handleReceiveMessage(text);
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
                handleReceiveMessage(bytes.toByteArray());
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                // A callback from a replaced socket leaves the current status alone, though the
                // listener is still notified.
                if (webSocket == mWebSocket) {
                    mStatus = STATUS_DISCONNECT;
                }
                debug("connect#WebSocketListener.onClosed: code=%s, reason=%s", code, reason);
                post(() -> {
                    if (mListener != null) {
                        mListener.onDisconnect(code, reason);
                    }
                });
                // 1000 is the normal closure code in the WebSocket standard; any other code is
                // reported as an error event.
                if (code != 1000) {
                    StatReporter.onEvent("websocket_error", code, reason);
                }
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
                if (webSocket == mWebSocket) {
                    mStatus = STATUS_DISCONNECT;
                }
                errorInfo(t, "connect#WebSocketListener.onFailure: response=%s", response);
                post(() -> {
                    if (mListener != null) {
                        mListener.onError(t);
                    }
                });
                StatReporter.onEvent("websocket_error", t, response);
            }
        });
    }

    /**
     * The shut-down dispatcher executor makes the client unusable, so it is nulled and the next
     * connect builds a new one.
     */
    public void disconnect() {
        debug("disconnect");
        removeSendMessageRunnable();
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().executorService().shutdown();
            mOkHttpClient = null;
        }
        if (mWebSocket != null) {
            mWebSocket.close(1000, "close");
            mWebSocket = null;
        }
    }

    /**
     * Each log line is prefixed with the subclass tag so output from different handlers can be
     * told apart.
     */
    public void debug(String format, Object... data) {
        RemixLogger.d(TAG, getTag() + "#" + format, data);
    }

    public void info(String format, Object... data) {
        RemixLogger.i(TAG, getTag() + "#" + format, data);
    }

    public void errorInfo(Throwable t, String format, Object... data) {
        RemixLogger.e(TAG, t, getTag() + "#" + format, data);
    }
}
