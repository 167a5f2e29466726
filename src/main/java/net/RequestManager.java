package net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.EncryptUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import account.UserHelper;
import app.config.AppServices;
import app.config.DeviceIdUtil;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.ToastUtils2;
import qsbk.app.core.net.NetcoreRequest;
import qsbk.app.core.net.NetRequestLifecycleObserver;

/**
 * The app's one NetcoreRequest, with the app's RequestHandler: every request to one of the app's
 * own hosts gets the common params (device, version, time) and a signature made with the salt of
 * its host; the login token goes in a header.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    /** Signing salts of the API and live hosts (settings of the server side, not secrets here). */
    private static final String API_SALT = "remix_api";
    private static final String LIVE_SALT = "remix_live";

    private static volatile RequestManager sInstance;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final NetcoreRequest mRequest;

    private RequestManager() {
        mRequest = new NetcoreRequest(AppServices.getInstance().getAppContext(), new AppRequestHandler());
    }

    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }

    public static NetcoreRequest getReqHandler() {
        return getInstance().mRequest;
    }

    /**
     * Sends the request; with an owner the request is cancelled when the owner is destroyed (by
     * tag when it has one, else this request alone).
     */
    public JsonObjectRequest executeAsync(@Nullable LifecycleOwner owner, String url, int method,
                                          RequestCallback callback, String tag, boolean silent) {
        if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return null;
        }
        JsonObjectRequest request = mRequest.executeAsync(url, method, withDefaultHeaders(callback), tag, silent);
        if (owner != null && request != null) {
            final DefaultLifecycleObserver observer = TextUtils.isEmpty(tag)
                    ? new DefaultLifecycleObserver() {
                        @Override
                        public void onDestroy(@NonNull LifecycleOwner o) {
                            request.cancel();
                        }
                    }
                    : new NetRequestLifecycleObserver(tag);
            runOnMain(() -> owner.getLifecycle().addObserver(observer));
        }
        return request;
    }

    /** Blocks the calling (non-main) thread; null on any failure. */
    public JSONObject executeSync(String url, int method, RequestCallback callback, String tag, boolean silent) {
        return mRequest.executeSync(url, method, withDefaultHeaders(callback), tag, silent);
    }

    public void cancelRequest(String tag) {
        mRequest.cancelRequest(tag);
    }

    /** The url with common params and signature when it is one of the app's hosts, else as is. */
    public static String handleRequestUrl(String url) {
        if (!DomainManager.isSupportedHost(url)) {
            return url;
        }
        return convertParams(url, null, 0, getSaltBySubdomain(url));
    }

    public static Map<String, String> getDefaultWebHeaders(String url) {
        return getDefaultWebHeaders(DomainManager.isSupportedHost(url));
    }

    /** Headers for a web page; the app's own pages also get the login token and device. */
    public static Map<String, String> getDefaultWebHeaders(boolean useServices) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Source", "android_" + DeviceInfo.getSystemVersion());
        if (useServices) {
            headers.putAll(getDefaultHeaders());
        }
        return headers;
    }

    public static String getLiveSalt() {
        return LIVE_SALT;
    }

    /** Hosts of the live domain (live.*) sign with the live salt, all others with the API salt. */
    public static String getSaltBySubdomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String liveHost = Uri.parse(DomainManager.getLiveDomain()).getHost();
        if (host != null && (host.startsWith("live.") || host.equals(liveHost))) {
            return LIVE_SALT;
        }
        return API_SALT;
    }

    /**
     * Adds params (query only for GET, method 0), the common params and "sign": the md5 of every
     * sent param sorted by key as k=v joined by '&', followed by the salt.
     */
    public static String convertParams(String url, @Nullable Map<String, String> params, int method, String salt) {
        Uri uri = Uri.parse(url);
        Map<String, String> signed = new TreeMap<>();
        for (String name : uri.getQueryParameterNames()) {
            signed.put(name, uri.getQueryParameter(name));
        }
        Map<String, String> added = new TreeMap<>();
        if (params != null && method == 0) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    added.put(e.getKey(), e.getValue());
                }
            }
        }
        added.put("uuid", DeviceIdUtil.getDeviceId());
        added.put("ver", DeviceInfo.getAppVersion());
        added.put("os", "android");
        long tsGap = sInstance != null ? sInstance.mRequest.getTsGap() : 0;
        added.put("ts", Long.toString(System.currentTimeMillis() / 1000 + tsGap));
        signed.putAll(added);
        if (params != null && method != 0) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    signed.put(e.getKey(), e.getValue());
                }
            }
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = EncryptUtils.encryptMD5ToString(plain.append(salt == null ? "" : salt).toString())
                .toLowerCase(Locale.US);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : added.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.appendQueryParameter("sign", sign).build().toString();
    }

    private static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        String token = AppServices.getInstance().getUserInfoProvider().isLogin() ? UserHelper.getToken() : null;
        if (!TextUtils.isEmpty(token)) {
            headers.put("Token", token);
        }
        headers.put("Uuid", DeviceIdUtil.getDeviceId());
        headers.put("App-Version", DeviceInfo.getAppVersion());
        return headers;
    }

    /** The callback as sent: the default headers under the callback's own ones. */
    private static RequestCallback withDefaultHeaders(RequestCallback callback) {
        return new RequestCallback() {
            @Override
            public Map<String, String> getParams() {
                return callback.getParams();
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = getDefaultHeaders();
                Map<String, String> own = callback.getHeaders();
                if (own != null) {
                    headers.putAll(own);
                }
                return headers;
            }

            @Override
            public void onPreExecute() {
                callback.url = url;
                callback.onPreExecute();
            }

            @Override
            public void onSuccess(JSONObject json) {
                callback.onSuccess(json);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onFailed2(int code, String msg, JSONObject data) {
                callback.onFailed2(code, msg, data);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        };
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }

    private static class AppRequestHandler implements RequestHandler {

        @Override
        public void log(int level, String tag, String msg, Throwable e) {
            if (level >= Log.ERROR) {
                RemixLogger.e(tag, msg, e);
            } else {
                RemixLogger.d(tag, msg);
            }
        }

        @Override
        public void updateToken(String token) {
            AppServices.getInstance().getUserInfoProvider().setToken(token);
        }

        /** The server no longer accepts the token (err -401): the account is signed out. */
        @Override
        public void logout(String msg) {
            runOnMain(() -> {
                if (AppServices.getInstance().getUserInfoProvider().isLogin()) {
                    RemixLogger.e(TAG, "logout by server: " + msg);
                    AppServices.getInstance().getUserInfoProvider().logout();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.Short(msg);
                    }
                }
            });
        }

        @Override
        public String handleRequestUrl(String url, Map<String, String> queryParams, Map<String, String> bodyParams) {
            boolean get = bodyParams == null || bodyParams.isEmpty();
            if (!DomainManager.isSupportedHost(url)) {
                // Not one of the app's hosts: the params are still sent, but nothing is added.
                if (queryParams == null || queryParams.isEmpty()) {
                    return url;
                }
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> e : queryParams.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        builder.appendQueryParameter(e.getKey(), e.getValue());
                    }
                }
                return builder.build().toString();
            }
            return convertParams(url, get ? queryParams : bodyParams, get ? 0 : 1, getSaltBySubdomain(url));
        }
    }
}
