/*
 * Wraps Volley to send JSON requests and deliver results to a RequestCallback. The get, post and
 * delete overloads all go through executeAsync, which builds listeners and hands them to execute;
 * execute checks connectivity, splits the callback's params into body or URL-handler input, and
 * queues the request. On a reply, the listener reads the "err" field to choose success or failure,
 * reports the DNS outcome, and may renew the token, log out or adjust the clock gap. The optional
 * RequestHandler is shared by every path for URL rewriting, logging, token renewal and logout, and
 * each request ends with onFinished.
 */
package qsbk.app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import net.RequestHandler;
import net.RequestCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import toast.ToastHelper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import httpdns.HttpDnsManager;

import org.json.JSONObject;

import qsbk.app.core.net.okhttp.OkHttpDns;
import qsbk.app.core.net.okhttp.OkHttpNetwork;
import qsbk.app.core.net.okhttp.OkHttpVolley;
import qsbk.app.core.net.ssl.SSLUtils;
import qsbk.app.core.R;

public class NetcoreRequest {
    private static final String TAG = "NetcoreRequest";
    private static final String DEFAULT_TAG = TAG;
    private final Context mContext;
    private RequestQueue mRequestQueue;
    private final Map<String, RequestQueue> mSslRequestQueues = new HashMap<>();

    /**
     * Optional, and replaceable through setHandler; when null, URL rewriting, logging, token
     * renewal and logout are all skipped.
     */
    private RequestHandler mHandler;
    /**
     * Running total of server clock offsets taken from "ts_diff" on -9999 replies; it only ever
     * grows by the reported amounts, e.g. diffs "30" then "-5" leave 25.
     */
    private long mTsGap = 0;

    public NetcoreRequest(Context context) {
        this(context, null);
    }

    public NetcoreRequest(Context context, RequestHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void toast(String msg) {
        ToastHelper.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void delete(String url, final RequestCallback callback) {
        delete(url, callback, null);
    }

    public void delete(String url, final RequestCallback callback, String tag) {
        delete(url, callback, tag, false);
    }

    public void delete(String url, final RequestCallback callback, String tag, boolean dontShowTip) {
        executeAsync(url, Request.Method.DELETE, callback, tag, dontShowTip);
    }

    private void onFailed(RequestCallback callback, int errno, String errmsg, boolean dontShowTip) {
        onFailed(callback, errno, errmsg, dontShowTip, null);
    }

    /**
     * The toast is skipped for an empty message or when dontShowTip is set. onFailed always runs
     * before onFailed2, and onFailed2 runs only when the reply carried a "data" object.
     */
    private void onFailed(RequestCallback callback, int errno, String errmsg, boolean dontShowTip, JSONObject errData) {
        if (!TextUtils.isEmpty(errmsg) && !dontShowTip) {
            toast(errmsg);
        }
        if (callback != null) {
            callback.onFailed(errno, errmsg);
        }
        if (callback != null && errData != null) {
            callback.onFailed2(errno, errmsg, errData);
        }
    }

    private void onFinished(RequestCallback callback) {
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void onPreExecute(RequestCallback callback) {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    private void onSuccess(RequestCallback callback, JSONObject json) {
        if (callback != null) {
            callback.onSuccess(json);
        }
    }

    public void get(String url, final RequestCallback callback) {
        get(url, callback, null);
    }

    public void get(String url, final RequestCallback callback, String tag) {
        get(url, callback, tag, false);
    }

    public void get(String url, final RequestCallback callback, String tag, boolean dontShowTip) {
        executeAsync(url, Request.Method.GET, callback, tag, dontShowTip);
    }

    public void post(String url, final RequestCallback callback) {
        post(url, callback, null);
    }

    public void post(String url, final RequestCallback callback, String tag) {
        post(url, callback, tag, false);
    }

    public void post(String url, final RequestCallback callback, String tag, boolean dontShowTip) {
        executeAsync(url, Request.Method.POST, callback, tag, dontShowTip);
    }

    /**
     * Blocks the calling thread for up to 5 seconds and returns null on any failure or timeout, so
     * callers must not use it on the main thread.
     */
    public JSONObject executeSync(final String url, int method, final RequestCallback callback, String tag, boolean dontShowTip) {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The same future acts as both the success and the error listener, so the callback's
        // onSuccess is not called on this path. If execute returns early for lack of network, the
        // future is never completed and get waits the full 5 seconds before returning null.
        execute(url, method, callback, future, future, tag, dontShowTip);
        try {
            JSONObject response = future.get(5000, TimeUnit.MILLISECONDS);
            logd(TAG, "executeSync: url = " + url + "\nresponse = " + response);
            return response;
        } catch (Throwable e) {
            loge(TAG, "executeSync error: url = " + url, e);
            return null;
        }
    }

    public JsonObjectRequest executeAsync(final String url, int method, final RequestCallback callback, String tag, boolean dontShowTip) {
        return execute(url, method, callback, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // callback.url holds the URL after the handler rewrote it, set by execute before
                // the request was queued.
                logd(TAG, "executeAsync: url = " + callback.url + "\nresponse = " + response);

                // 对HTTPDNS域名OK的统计上报
                String domainName = getDomain(callback.url);
                // getDomain returns null for IP literals and localhost, so no DNS report is made
                // for those hosts.
                String ip = OkHttpDns.getIpByHost(domainName);
                if (!TextUtils.isEmpty(domainName) && !TextUtils.isEmpty(ip)) {
                    HttpDnsManager.instance().reportOK(domainName, ip);
                }

                try {
                    // optInt yields 0 when "err" is absent, so a reply without that field counts
                    // as success.
                    int errno = response.optInt("err");
                    String errmsg = response.optString("err_msg");
                    String renewToken = response.optString("renew_token", "");
                    if (!TextUtils.isEmpty(renewToken) && mHandler != null) {
                        mHandler.updateToken(renewToken);
                    }

                    if (errno == 0) { //success
                        onSuccess(callback, response);
                    } else {
                        if (-401 == errno) {
                            if (mHandler != null) {
                                mHandler.logout(errmsg);
                            }
                        } else if (-9999 == errno) {
                            String tsDiff = response.optString("ts_diff");
                            if (!TextUtils.isEmpty(tsDiff)) {
                                // A non-numeric ts_diff makes parseLong throw; the catch below
                                // then reports errno 1 with the exception message instead of the
                                // server's error.
                                mTsGap += Long.parseLong(tsDiff);
                            }
                        }
                        onFailed(callback, errno, errmsg, dontShowTip, response.optJSONObject("data"));
                    }
                } catch (Exception e) {
                    loge(TAG, "executeAsync error: url = " + callback.url, e);
                    // errno 1 marks a local failure to handle the reply, the same value used for
                    // server and parse errors below.
                    onFailed(callback, 1, e.getMessage(), dontShowTip);
                }
                onFinished(callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // errno stays 0 for timeouts, missing connections, network and auth failures, and
                // becomes 1 only for server, parse or HTTP 400+ errors.
                int errno = 0;
                int code = 0;
                String errmsg = null;
                loge(TAG, "executeAsync error: url = " + callback.url, error);

                // 对HTTPDNS域名ERROR的统计上报
                String domainName = getDomain(callback.url);
                String ip = OkHttpDns.getIpByHost(domainName);
                if (!TextUtils.isEmpty(domainName) && !TextUtils.isEmpty(ip)) {
                    HttpDnsManager.instance().reportError(domainName, ip);
                }

                if (error.networkResponse != null) {
                    // code stays 0 when there was no HTTP reply, so a timeout ends up as a message
                    // such as "<timeout text>(0)".
                    code = error.networkResponse.statusCode;
                }
                errmsg = error.getMessage();
                if (error instanceof ServerError) {
                    errno = 1;
                    errmsg = mContext.getString(R.string.net_server_crash);
                } else if (error instanceof TimeoutError) {
                    errmsg = mContext.getString(R.string.net_request_timeout);
                } else if (error instanceof NoConnectionError) {
                    errmsg = mContext.getString(R.string.net_state_error);
                } else if (error instanceof NetworkError) {
                    errmsg = mContext.getString(R.string.net_error);
                } else if (error instanceof AuthFailureError) {
                    errmsg = mContext.getString(R.string.net_auth_fail);
                } else if (error instanceof ParseError) {
                    errno = 1;
                    errmsg = mContext.getString(R.string.net_parse_error);
                } else if (code >= 400) {
                    errno = 1;
                }
                // Only errors outside the typed branches can still have an empty message here; for
                // them the server's "err_msg" from the error body is tried.
                if (TextUtils.isEmpty(errmsg) && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String data = new String(error.networkResponse.data);
                        JSONObject json = new JSONObject(data);
                        errmsg = json.optString("err_msg");
                    } catch (Exception e ) {
                        loge(TAG, "executeAsync error: url = " + callback.url, e);
                    }
                }
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = mContext.getString(R.string.net_server_error);
                }
                onFailed(callback, errno, errmsg + "(" + code + ")", dontShowTip);
                onFinished(callback);
            }
        }, tag, dontShowTip);
    }

    /**
     * Builds and queues the request, calling onPreExecute first; it throws for an empty url or
     * null callback, and when offline it reports failure, calls onFinished and returns null
     * without queueing anything.
     */
    public JsonObjectRequest execute(final String url, int method, final RequestCallback callback, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag, boolean dontShowTip) {
        String reqUrl = url;
        if (TextUtils.isEmpty(url) || callback == null) {
            throw new IllegalArgumentException("request url or callback can not be null");
        }

        if (!isNetworkAvailable()) {
            onFailed(callback, 0, mContext.getString(R.string.network_not_well), dontShowTip);
            onFinished(callback);
            return null;
        }

        Map<String, String> map = callback.getParams();
        Map<String, String> requestParams;
        if (map == null) {
            requestParams = new HashMap<>();
        } else {
            requestParams = map;
            // This removes a null key from the map that getParams returned, not from a copy of it.
            requestParams.remove(null);
        }

        JSONObject json = null;
        Map<String, String> heads = new HashMap<>();
        Map<String, String> bodys = new HashMap<>();
        // POST and DELETE send the params as a JSON body; other methods pass them in heads, which
        // is only handed to handleRequestUrl and never becomes HTTP headers.
        if (method == Request.Method.POST || method == Request.Method.DELETE) {
            bodys.putAll(requestParams);
            // The body is built before the handler runs, so it holds the params as they were
            // before handleRequestUrl.
            json = new JSONObject(bodys);
            logd(TAG, "execute: url = " + url + ", requestBody = " + json);
        } else {
            heads.putAll(requestParams);
        }

        if (mHandler != null) {
            reqUrl = mHandler.handleRequestUrl(url, heads, bodys);
        }
        callback.url = reqUrl;

        if (!TextUtils.isEmpty(tag)) {
            // A new request with a given tag cancels any pending one with the same tag, so only
            // the latest request for that tag delivers a result.
            cancelRequest(tag);
        }

        onPreExecute(callback);
        JsonObjectRequest jsonRequest =
                new JsonObjectRequest(method, reqUrl, json, listener, errorListener) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // HTTP headers come from the callback each time Volley asks, not from the
                        // params map above.
                        Map<String, String> headers = callback.getHeaders();
                        return (headers == null) ? new HashMap<String, String>() : headers;
                    }
                };
        // 5000 ms initial socket timeout with Volley's default retry count and backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addToRequestQueue(jsonRequest, tag);
        return jsonRequest;
    }

    public static String getDomain(String httpUrl) {
        String domain = null;
        try {
            URI uri = new URI(httpUrl);
            domain = uri.getHost();
        } catch(URISyntaxException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(domain) || !domain.matches("[\\d.]+") && !"localhost".equalsIgnoreCase(domain)) {
            return domain;
        } else {
            return null;
        }
    }

    public void setHandler(RequestHandler handler) {
        mHandler = handler;
    }

    public long getTsGap() { return mTsGap; }

    public void logd(String tag, String msg) {
        if (mHandler != null) {
            // 3 and 6 match the DEBUG and ERROR levels of android.util.Log.
            mHandler.log(3, tag, msg, null);
        }
    }

    public void loge(String tag, String msg, Throwable e) {
        if (mHandler != null) {
            mHandler.log(6, tag, msg, e);
        }
    }

    /**
     * Created lazily on first use and reused afterwards; synchronized so concurrent callers share
     * one queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = OkHttpVolley.newRequestQueue(mContext, new OkHttpNetwork());
        }

        return mRequestQueue;
    }

    /**
     * Reuses one queue per certificate, and cancelRequest does not reach requests added to it.
     */
    public synchronized RequestQueue getSslRequestQueue(int resId, String certificateAlias, int certificatePass) {
        // The pass is part of the key, so the same resource and alias with a different pass gets
        // its own queue.
        String key = resId + "|" + certificateAlias + "|" + certificatePass;
        RequestQueue queue = mSslRequestQueues.get(key);
        if (queue == null) {
            HurlStack stack = new HurlStack(null, SSLUtils.newSslSocketFactory(mContext, resId, certificateAlias));
            queue = Volley.newRequestQueue(mContext, stack);
            mSslRequestQueues.put(key, queue);
        }
        return queue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, DEFAULT_TAG);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty tag falls back to DEFAULT_TAG, so cancelRequest(DEFAULT_TAG) cancels every
        // untagged request on this queue.
        req.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToSslRequestQueue(Request<T> req, String tag, int resId, String certificateAlias, int certificatePass) {
        RequestQueue queue = getSslRequestQueue(resId, certificateAlias, certificatePass);
        req.setTag(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        queue.add(req);
    }

    public void cancelRequest(Object tag) {
        logd(TAG, "cancelRequest: tag = " + tag);
        // Reads the field without creating the queue, so nothing happens before the first request
        // has been queued.
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
