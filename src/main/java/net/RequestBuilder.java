/*
 * Builds an HTTP request fluently: static factories set the URL and method, instance methods add
 * headers, params, flags and callbacks, and one of the request methods sends it. Every callback is
 * appended to a single DefaultCallback chain. That chain fans each event out to all entries in
 * registration order and merges the header and param maps they supply. request() hands the URL,
 * method, chain, tag and silent flag to RequestManager.executeAsync, while the Rx methods pass the
 * whole builder to ResponseParser. The Auto variants also subscribe on the IO scheduler, deliver
 * on the main thread and dispose when the LifecycleOwner reaches ON_DESTROY.
 */
package net;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.ObjectUtils;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import qsbk.app.core.net.response.BaseResponse;
import io.reactivex.rxjava3.core.Observable;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.config.MapBuilder;
import app.config.MapProvider;
import app.config.TextFormat;

/**
 * 主要用来构造Request
 */
public class RequestBuilder {

    /**
     * Server error codes. DefaultCallback.onFailed routes the first two to their verification
     * screens before the registered callbacks run.
     */
    public static final int ERR_CODE_AUTH_MOBILE_2 = -1730;
    public static final int ERR_CODE_AUTH_IDCARD_2 = -1731;
    public static final int ERR_CODE_AUTH_ADOLESCENT = -1732;

    /**
     * Cancels through RequestManager by tag, so it only reaches requests started with the same
     * tag; if tag() was never called, the tag passed is null.
     */
    public void cancel() {
        RequestManager.getInstance().cancelRequest(tag);
    }

    /**
     * 设置为DELETE请求
     */
    public RequestBuilder delete() {
        this.method = 3;
        return this;
    }

    /**
     * 添加一个header
     */
    public RequestBuilder header(String key, String value) {
        // MapBuilder.buildMap receives the current map, which is null until the first header is
        // added, and its result replaces headerMap.
        headerMap = MapBuilder.buildMap(headerMap, key, value);
        return this;
    }

    /**
     * 添加多个header，需要N*2的参数量
     */
    public RequestBuilder headers(String... keyValues) {
        headerMap = MapBuilder.buildMap(headerMap, keyValues);
        return this;
    }

    /**
     * Passing true suppresses the error toast as silent() does; passing false restores it as
     * toast() does.
     */
    public RequestBuilder isSilent(boolean isSilent) {
        this.isSilent = isSilent;
        return this;
    }

    /**
     * 设置一个用来区分请求的key
     */
    public RequestBuilder key(@NonNull String key) {
        this.key = key;
        return this;
    }

    /**
     * The Auto request methods require this to be non-null, while request() passes it to
     * RequestManager.executeAsync even when null.
     */
    public RequestBuilder lifecycle(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    /**
     * 设置请求方法
     *
     * @param method 0 GET, 1 POST, 3 DELETE
     */
    public RequestBuilder method(int method) {
        this.method = method;
        return this;
    }

    ///////////////////////////////// callbacks /////////////////////////////////

    public RequestBuilder onFailed(final OnFailedListener callback) {
        // The wrapper overrides only onFailed, so the listener sees failures only and every other
        // event gets RequestCallback's own behavior. A null listener is ignored, as in every
        // callback method here.
        if (callback != null) {
            callbacks.add(new RequestCallback() {
                @Override
                public void onFailed(int code, String msg) {
                    callback.call(code, msg);
                }
            });
        }
        return this;
    }

    /**
     * The methods ending in 2 add the callback as given, so all of its overridden hooks fire, not
     * only the one the method name suggests.
     */
    public RequestBuilder onFailed2(RequestCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public RequestBuilder onFinished(final OnFinishedListener callback) {
        if (callback != null) {
            callbacks.add(new RequestCallback() {
                @Override
                public void onFinished() {
                    callback.call();
                }
            });
        }
        return this;
    }

    public RequestBuilder onFinished2(RequestCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public RequestBuilder onPreExecute(final OnPreExecuteListener callback) {
        if (callback != null) {
            callbacks.add(new RequestCallback() {
                @Override
                public void onPreExecute() {
                    callback.call();
                }
            });
        }

        return this;
    }

    public RequestBuilder onPreExecute2(RequestCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public RequestBuilder onSuccess(final OnSuccessListener callback) {
        if (callback != null) {
            callbacks.add(new RequestCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    callback.call(json);
                }
            });
        }
        return this;
    }

    public RequestBuilder onSuccess2(RequestCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    /**
     * 成功后以BaseResponse回调
     */
    public RequestBuilder onSuccessCallback(final OnResponseListener callback) {
        if (callback != null) {
            // Wrapped so the result is delivered as a BaseResponse rather than raw JSON.
            callbacks.add(new RequestCallback() {
                @Override
                public void onSuccess(JSONObject json) {
                    // Only this listener gets a BaseResponse; other success callbacks in the chain
                    // still receive the raw JSONObject.
                    callback.call(new BaseResponse(json));
                }
            });
        }
        return this;
    }

    ///////////////////////////////// params /////////////////////////////////

    public RequestBuilder param(String key, String value) {
        // Same merging as header(): the map built by MapBuilder.buildMap replaces paramMap.
        paramMap = MapBuilder.buildMap(paramMap, key, value);
        return this;
    }

    public RequestBuilder params(String... params) {
        paramMap = MapBuilder.buildMap(paramMap, params);
        return this;
    }

    public JsonObjectRequest request() {
        // A missing URL fails fast with NullPointerException, before anything is added to the
        // chain.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null or empty");
        }

        // The header and param providers are appended after the user callbacks, so their entries
        // override same-named keys supplied by earlier callbacks in the merged maps. They read the
        // builder fields when the chain asks, not at this point. Calling request() again appends
        // another pair of providers.
        if (headerMap != null && !headerMap.isEmpty()) {
            callbacks.add(new CallbackChain() {
                @Override
                public Map<String, String> getHeaders() {
                    return headerMap;
                }
            });
        }

        if (paramMap != null && !paramMap.isEmpty()) {
            callbacks.add(new CallbackChain() {
                @Override
                public Map<String, String> getParams() {
                    return paramMap;
                }
            });
        }

        // Returns the Volley request created by RequestManager; the tag given here is the one
        // cancel() later uses.
        return RequestManager.getInstance().executeAsync(lifecycleOwner, url, method, callbacks, tag, isSilent);
    }

    ///////////////////////////////// url /////////////////////////////////

    /**
     * 创建GET请求对象
     */
    public static RequestBuilder get(@NonNull String url, Object... params) {
        // The URL is expanded with TextFormat.format and then handled by the plain factory.
        return get(TextFormat.format(url, params));
    }

    /**
     * 创建GET请求对象
     */
    public static RequestBuilder get(@NonNull String url) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.get();
        return builder;
    }

    /**
     * 创建POST请求对象
     */
    public static RequestBuilder post(@NonNull String url, Object... params) {
        return post(TextFormat.format(url, params));
    }

    /**
     * 创建POST请求对象
     */
    public static RequestBuilder post(@NonNull String url) {
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        builder.post();
        return builder;
    }

    /**
     * 创建对象，不设置HTTP Method
     */
    public static RequestBuilder url(@NonNull String url, Object... params) {
        return url(TextFormat.format(url, params));
    }

    /**
     * 创建对象，不设置HTTP Method
     */
    public static RequestBuilder url(@NonNull String url) {
        // method keeps DEFAULT_METHOD, 0, so the request is sent as a GET unless a method is set
        // later.
        RequestBuilder builder = new RequestBuilder();
        builder.url = url;
        return builder;
    }

    public RequestBuilder headers(Map<String, String> headerMap) {
        // Null or empty maps are ignored. Entries are copied into a lazily created HashMap, so
        // later calls overwrite same-named headers and later changes to the caller's map have no
        // effect.
        if (headerMap != null && !headerMap.isEmpty()) {
            if (this.headerMap == null) {
                this.headerMap = new HashMap<>();
            }
            this.headerMap.putAll(headerMap);
        }
        return this;
    }

    public RequestBuilder params(Map<String, String> paramMap) {
        // Copied into paramMap under the same rules as headers(Map).
        if (paramMap != null && !paramMap.isEmpty()) {
            if (this.paramMap == null) {
                this.paramMap = new HashMap<>();
            }
            this.paramMap.putAll(paramMap);
        }
        return this;
    }

    public interface OnFailedListener {
        void call(int code, String msg);
    }

    /**
     * 无论请求成功还是失败，都会回调
     */
    public interface OnFinishedListener {
        void call();
    }

    /**
     * 在真正发起HTTP请求前会回调
     */
    public interface OnPreExecuteListener {
        void call();
    }

    public interface OnSuccessListener {
        void call(JSONObject json);
    }

    public interface OnResponseListener {
        void call(BaseResponse rsp);
    }

    public RequestBuilder get() {
        method = 0;
        return this;
    }

    public RequestBuilder post() {
        method = 1;
        return this;
    }

    /**
     * 设置静默模式，就是不会将接口服务端返回的错误信息通过Toast展示给用户
     */
    public RequestBuilder silent() {
        isSilent = true;
        return this;
    }

    public RequestBuilder tag(@NonNull String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 关闭静默模式，会将接口服务端返回的错误信息通过Toast展示给用户
     */
    public RequestBuilder toast() {
        isSilent = false;
        return this;
    }

    private static final int DEFAULT_METHOD = 0;
    private static final boolean DEFAULT_IS_SILENT = false;
    private Map<String, String> headerMap;

    /**
     * 用来区分请求
     */
    @Nullable
    public String key;
    private LifecycleOwner lifecycleOwner;
    private Map<String, String> paramMap;
    /**
     * Passed to executeAsync and used by cancel(); it stays null unless tag() is called.
     */
    private String tag;
    private String url;

    private int method = DEFAULT_METHOD;
    /**
     * 默认会自动Toast弹窗，如果不想，就自己指定
     */
    private boolean isSilent = DEFAULT_IS_SILENT;
    /**
     * Final, so all callbacks of this builder land in one DefaultCallback, whose auth routing for
     * failures runs before the user callbacks.
     */
    private final CallbackChain callbacks = new DefaultCallback();

    /**
     * 将多个RequestCallback合并为一个
     */
    public static class CallbackChain extends RequestCallback {
        /**
         * Kept in registration order; every dispatch and every merge walks the list in that order.
         */
        private final List<RequestCallback> callbacks = new ArrayList<>();

        /**
         * The constructor is private, so only code inside RequestBuilder, such as the anonymous
         * providers in request(), can create chains.
         */
        private CallbackChain() {

        }

        public void add(RequestCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public Map<String, String> getHeaders() {
            // Later entries win on duplicate keys because putAll overwrites. If one callback
            // supplies {a=1} and the header provider later supplies {a=2}, the result is {a=2}.
            // When nothing non-empty is found, the method falls back to RequestCallback's own
            // getHeaders.
            if (!callbacks.isEmpty()) {
                Map<String, String> map = new HashMap<>();
                for (RequestCallback callback : callbacks) {
                    Map<String, String> headers = callback.getHeaders();
                    if (headers != null && !headers.isEmpty()) {
                        map.putAll(headers);
                    }
                }
                if (!map.isEmpty()) {
                    return map;
                }
            }

            return super.getHeaders();
        }

        @Override
        public Map<String, String> getParams() {
            // Merged the same way as headers, with the last writer winning for each key.
            if (!callbacks.isEmpty()) {
                Map<String, String> map = new HashMap<>();
                for (RequestCallback callback : callbacks) {
                    Map<String, String> params = callback.getParams();
                    if (params != null && !params.isEmpty()) {
                        map.putAll(params);
                    }
                }
                if (!map.isEmpty()) {
                    return map;
                }
            }

            return super.getParams();
        }

        @Override
        public void onFailed(int code, String msg) {
            // Every entry sees the failure, including entries added for other events, which then
            // run RequestCallback's default onFailed.
            if (!callbacks.isEmpty()) {
                for (RequestCallback callback : callbacks) {
                    callback.onFailed(code, msg);
                }
            }
        }

        @Override
        public void onFailed2(int code, String msg, JSONObject data) {
            // This variant also carries the response data. DefaultCallback does not intercept it,
            // so auth routing applies only to onFailed.
            if (!callbacks.isEmpty()) {
                for (RequestCallback callback : callbacks) {
                    callback.onFailed2(code, msg, data);
                }
            }
        }

        @Override
        public void onFinished() {
            if (!callbacks.isEmpty()) {
                for (RequestCallback callback : callbacks) {
                    callback.onFinished();
                }
            }
        }

        @Override
        public void onPreExecute() {
            if (!callbacks.isEmpty()) {
                for (RequestCallback callback : callbacks) {
                    callback.onPreExecute();
                }
            }
        }

        @Override
        public void onSuccess(JSONObject json) {
            if (!callbacks.isEmpty()) {
                for (RequestCallback callback : callbacks) {
                    callback.onSuccess(json);
                }
            }
        }
    }

    public RequestBuilder headers(MapProvider headerProvider) {
        // The provider is called once, here at build time, and its map is copied by headers(Map).
        if (headerProvider != null) {
            headers(headerProvider.get());
        }

        return this;
    }

    public RequestBuilder params(MapProvider paramProvider) {
        if (paramProvider != null) {
            params(paramProvider.get());
        }

        return this;
    }

    @NonNull
    public <T> Observable<T> request(@NonNull Class<T> clazz) {
        // Fails fast on a null class before ResponseParser builds the Observable; no schedulers
        // are applied to the returned Observable.
        ObjectUtils.requireNonNull(clazz, "clazz must not null!");
        return ResponseParser.requestRx(this, clazz);
    }

    /**
     * data的数据结构是一个JSONArray
     */
    @NonNull
    public Observable<JSONArray> requestJSONArr() {
        return ResponseParser.requestRx(this, JSONArray.class);
    }

    /**
     * data的数据结构是一个JSONObject
     */
    @NonNull
    public Observable<JSONObject> requestJSONObj() {
        return ResponseParser.requestRx(this, JSONObject.class);
    }

    @NonNull
    public <T> Observable<List<T>> requestList(@NonNull Class<T> clazz) {
        ObjectUtils.requireNonNull(clazz, "clazz must not null!");
        return ResponseParser.requestListRx(this, clazz);
    }

    /////////////////////////// 自动处理生命周期的方法 ///////////////////////////

    @NonNull
    public <T> ObservableSubscribeProxy<T> requestAuto(@NonNull Class<T> clazz) {
        ObjectUtils.requireNonNull(clazz, "clazz must not null!");
        // A LifecycleOwner must have been set through lifecycle(). The subscription is disposed at
        // ON_DESTROY, so results arriving later are not delivered.
        ObjectUtils.requireNonNull(lifecycleOwner, "lifecycleOwner must not null!");
        return ResponseParser.requestRx(this, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                ;
    }

    /**
     * data的数据结构是一个JSONArray
     */
    @NonNull
    public ObservableSubscribeProxy<JSONArray> requestJSONArrAuto() {
        // Works like requestAuto, with JSONArray as the data type and no class check needed.
        ObjectUtils.requireNonNull(lifecycleOwner, "lifecycleOwner must not null!");
        return ResponseParser.requestRx(this, JSONArray.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                ;
    }

    @NonNull
    public ObservableSubscribeProxy<JSONObject> requestJSONObjAuto() {
        ObjectUtils.requireNonNull(lifecycleOwner, "lifecycleOwner must not null!");
        return ResponseParser.requestRx(this, JSONObject.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                ;
    }

    @NonNull
    public <T> ObservableSubscribeProxy<List<T>> requestListAuto(@NonNull Class<T> clazz) {
        ObjectUtils.requireNonNull(clazz, "clazz must not null!");
        ObjectUtils.requireNonNull(lifecycleOwner, "lifecycleOwner must not null!");
        // Works like requestAuto, but ResponseParser parses the data as a list of clazz.
        return ResponseParser.requestListRx(this, clazz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                ;
    }

    /**
     * 处理需要认证的错误码
     */
    public static class DefaultCallback extends CallbackChain {

        private DefaultCallback() {
        }

        @Override
        public void onFailed(int code, String msg) {
            // Routing happens before the failure is passed on and does not depend on isSilent;
            // other codes go straight to the registered callbacks.
            if (code == ERR_CODE_AUTH_MOBILE_2) {
                // 跳转到绑定手机号界面，V2版本
                ARouter.getInstance().build("/auth/mobile2").navigation();
            } else if (code == ERR_CODE_AUTH_IDCARD_2) {
                // 实名认证，V2版本
                ARouter.getInstance().build("/auth/idcard2").navigation();
            }

            // 分发给已添加的回调
            super.onFailed(code, msg);
        }

    }
}
