/*
 * Builds and starts a Volley queue. It caches responses on disk under the app's cache directory
 * and sends requests through the supplied network.
 */
package qsbk.app.core.net.okhttp;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/** Volley request queues whose requests go through the given network (OkHttpNetwork). */
public class OkHttpVolley {

    public static RequestQueue newRequestQueue(Context context, Network network) {
        File cacheDir = new File(context.getCacheDir(), "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // start launches the cache and network dispatcher threads, so requests added to the
        // returned queue begin processing at once.
        queue.start();
        return queue;
    }
}
