/*
 * Times every HTTP call. The factory makes one listener per call, holding that call's own start
 * time. It logs the elapsed milliseconds when the call ends, or the elapsed time and the exception
 * when it fails.
 */
package qsbk.app.core.net.okhttp;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/** Logs how long each call took, and why a call failed. */
public class OkHttpEventListenerFactory implements EventListener.Factory {
    private static final String TAG = "OkHttpEvent";

    @Override
    public EventListener create(Call call) {
        // Elapsed realtime keeps counting through device sleep and is unaffected by wall-clock
        // changes. Captured here, it also covers any time the call waits in the dispatcher before
        // it runs.
        final long start = SystemClock.elapsedRealtime();
        return new EventListener() {
            @Override
            public void callEnd(Call call) {
                Log.d(TAG, call.request().url() + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
            }

            @Override
            public void callFailed(Call call, IOException ioe) {
                Log.w(TAG, call.request().url() + " failed after " + (SystemClock.elapsedRealtime() - start) + "ms: " + ioe);
            }
        };
    }
}
