package qsbk.app.core.net.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

/** The app's OkHttp clients; they share one connection pool and dispatcher and resolve through OkHttpDns. */
public class OkHttpHelper {
    private static OkHttpClient sClient;

    /** For API calls: 15 s connect, 20 s read and write. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .dns(OkHttpDns.getInstance())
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
