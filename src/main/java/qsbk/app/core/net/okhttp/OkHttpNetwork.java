/*
 * Adapts Volley to OkHttp. BasicNetwork hands each request to OkHttpStack, which rebuilds it as an
 * OkHttp request on a client derived from OkHttpHelper's shared client. The stack runs it
 * synchronously and returns the status, headers and body stream for BasicNetwork to read.
 */
package qsbk.app.core.net.okhttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Volley's network layer over OkHttp: each Volley request is sent with the shared OkHttp client. */
public class OkHttpNetwork extends BasicNetwork {

    public OkHttpNetwork() {
        // BasicNetwork wraps each executeRequest call with Volley's retrying and status handling.
        super(new OkHttpStack());
    }

    static class OkHttpStack extends BaseHttpStack {

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
            // This is Volley's current timeout from the request's retry policy, so it can grow
            // between retries. It replaces all three of the shared client's timeouts. newBuilder
            // keeps the shared pool, dispatcher, DNS and local-server interceptor.
            int timeout = request.getTimeoutMs();
            OkHttpClient client = OkHttpHelper.getOkHttpClient().newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) builder.header(e.getKey(), e.getValue());
            // header() replaces earlier values, so an additional header overrides a same-named one
            // from the request. An example is a cache validator such as If-None-Match that
            // BasicNetwork adds.
            for (Map.Entry<String, String> e : additionalHeaders.entrySet()) builder.header(e.getKey(), e.getValue());
            byte[] body = request.getBody();
            // Without a Volley body, requestBody stays null. The media type comes from Volley's
            // getBodyContentType.
            RequestBody requestBody = body == null ? null : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
            switch (request.getMethod()) {
                case Request.Method.GET:
                    builder.get();
                    break;
                case Request.Method.DELETE:
                    // DELETE sends the body when there is one, and none otherwise.
                    builder.delete(requestBody);
                    break;
                case Request.Method.HEAD:
                    builder.head();
                    break;
                default:
                    // Any other method code, including Volley's deprecated GET-or-POST, is sent as
                    // POST.
                    String method = request.getMethod() == Request.Method.PUT ? "PUT"
                            : request.getMethod() == Request.Method.PATCH ? "PATCH"
                            : request.getMethod() == Request.Method.OPTIONS ? "OPTIONS"
                            : request.getMethod() == Request.Method.TRACE ? "TRACE" : "POST";
                    // OkHttp refuses POST, PUT and PATCH without a body, so those get an empty one
                    // with no media type. OPTIONS and TRACE pass the body or null unchanged.
                    builder.method(method, requestBody != null || "OPTIONS".equals(method) || "TRACE".equals(method)
                            ? requestBody : RequestBody.create(new byte[0], null));
                    break;
            }
            // Blocks the calling Volley network thread. The body stream stays open for
            // BasicNetwork to read.
            Response response = client.newCall(builder.build()).execute();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) return new HttpResponse(response.code(), headers);
            // contentLength is -1 when the length is unknown, and that value is passed on.
            return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
        }
    }
}
