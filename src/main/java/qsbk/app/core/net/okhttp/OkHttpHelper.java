package qsbk.app.core.net.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The app's OkHttp clients; they share one connection pool and dispatcher and resolve through OkHttpDns. */
public class OkHttpHelper {
    private static OkHttpClient sClient;

    /**
     * With -Dapp.local.server=http://127.0.0.1:port (local stand-in servers), every request,
     * WebSocket handshakes included, goes to that server; a port named in the URL
     * is kept (room sockets), path and query stay, and the original host goes in X-Original-Host.
     */
    public static final Interceptor LOCAL_SERVER = chain -> {
        Request request = chain.request();
        HttpUrl url = request.url(), local = HttpUrl.parse(System.getProperty("app.local.server", ""));
        if (local == null || url.host().equals(local.host())) return chain.proceed(request);
        int port = url.port() != HttpUrl.defaultPort(url.scheme()) ? url.port() : local.port();
        return chain.proceed(request.newBuilder().header("X-Original-Host", url.host())
                .url(url.newBuilder().scheme(local.scheme()).host(local.host()).port(port).build()).build());
    };

    /** For API calls: 15 s connect, 20 s read and write. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance())
                    .addInterceptor(LOCAL_SERVER)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /** For file downloads: no overall read limit beyond 60 s per read. */
    public static OkHttpClient.Builder getDownloadOkHttpClientBuilder() {
        return getOkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
    }

    /** For large media (video): long reads, with the given listener watching each call. */
    public static OkHttpClient getLargeOkHttpClient(EventListener.Factory eventListenerFactory) {
        OkHttpClient.Builder builder = getDownloadOkHttpClientBuilder().writeTimeout(60, TimeUnit.SECONDS);
        if (eventListenerFactory != null) builder.eventListenerFactory(eventListenerFactory);
        return builder.build();
    }
}
