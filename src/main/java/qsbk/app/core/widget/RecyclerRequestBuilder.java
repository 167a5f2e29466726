/*
 * Collects what a RefreshRecyclerView request needs through chained setters and turns it into one
 * RequestCallback. The callback made by build reads this builder's fields each time it is called
 * instead of copying them, so setters called after build still change its behaviour. URL, success
 * parser and adapter provider are required; params, tag and the failure and finish listeners may
 * stay null.
 */
package qsbk.app.core.widget;

import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;
import java.util.Map;

import app.config.MapProvider;

import qsbk.app.core.net.response.BaseResponse;

public class RecyclerRequestBuilder<T> {

    private String requestUrl;
    private MapProvider paramsMapProvider;
    private String tag;
    private AdapterProvider<T> adapterProvider;
    private RequestBuilder.OnFailedListener onFailed;
    private RequestBuilder.OnFinishedListener onFinished;
    private SuccessParser<T> onSuccessProvider;

    public RecyclerRequestBuilder<T> requestUrl(String url) {
        this.requestUrl = url;
        return this;
    }

    public RecyclerRequestBuilder<T> tag(String tag) {
        this.tag = tag;
        return this;
    }

    public RecyclerRequestBuilder<T> params(MapProvider params) {
        this.paramsMapProvider = params;
        return this;
    }

    public RecyclerRequestBuilder<T> onSuccess(SuccessParser<T> onSuccess) {
        this.onSuccessProvider = onSuccess;
        return this;
    }

    public RecyclerRequestBuilder<T> adapter(AdapterProvider<T> adapter) {
        this.adapterProvider = adapter;
        return this;
    }

    /**
     * Sets the failure listener despite the spelling of its name; the listener receives the HTTP
     * code and response code exactly as passed to onFailed.
     */
    public RecyclerRequestBuilder<T> oFailed(RequestBuilder.OnFailedListener onFailed) {
        this.onFailed = onFailed;
        return this;
    }

    public RecyclerRequestBuilder<T> onFinished(RequestBuilder.OnFinishedListener onFinished) {
        this.onFinished = onFinished;
        return this;
    }

    /**
     * Fails at build time when a required piece is missing, before any request runs; the optional
     * listeners are instead null-checked inside each callback method.
     */
    public RefreshRecyclerView.RequestCallback<T> build() {
        ObjectUtils.requireNonNull(requestUrl);
        ObjectUtils.requireNonNull(onSuccessProvider);
        ObjectUtils.requireNonNull(adapterProvider);
        return new RefreshRecyclerView.RequestCallback<T>() {
            @Override
            public String getRequestUrl() {
                return requestUrl;
            }

            @Override
            public Map<String, String> getRequestParams() {
                // The provider is asked again on every request, so the params can change between
                // calls; with no provider the request gets null params.
                if (paramsMapProvider != null)
                    return paramsMapProvider.get();
                return null;
            }

            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public void onFailed(int httpCode, String rspCode) {
                if (onFailed != null) {
                    onFailed.call(httpCode, rspCode);
                }
            }

            @Override
            public void onFinished() {
                if (onFinished != null) {
                    onFinished.call();
                }
            }

            @Override
            public List<T> onSuccess(BaseResponse response) {
                return onSuccessProvider.onSuccess(response);
            }

            @Override
            public RecyclerView.Adapter<?> getAdapter(List<T> headItems) {
                // The head items handed over by the recycler view go to the provider unchanged.
                return adapterProvider.getAdapter(headItems);
            }
        };
    }

    public interface AdapterProvider<T> {
        RecyclerView.Adapter<?> getAdapter(List<T> headItems);
    }

    /**
     * Turns a successful response into the item list; the callback's onSuccess returns that list
     * as is.
     */
    public interface SuccessParser<T> {
        List<T> onSuccess(BaseResponse response);
    }

}
