package app.media;

import android.content.Context;

import com.google.android.exoplayer2.source.n_2;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.c_2;
import com.google.android.exoplayer2.x_2;

import m5.o0_2;

import app.config.AppServices;

import mc.y_2;

import qsbk.app.core.net.okhttp.OkHttpEventListenerFactory;
import qsbk.app.core.net.okhttp.OkHttpHelper;

public class ExoPlayerFactory {

    private static n_2.b_2 mMediaSourceFactory;

    /**
     * Every call builds a new player with its own track selector and buffer settings; only the
     * media source factory is shared between players.
     */
    public static x_2 createExoPlayer() {
        Context ctx = AppServices.getInstance().getAppContext();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(ctx);
        DefaultTrackSelector.d_2 parameters = new DefaultTrackSelector.d_2(ctx)
                .setAllowMultipleAdaptiveSelections(true).setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setTunnelingEnabled(true);

        trackSelector.setParameters(parameters);

        // min buffer, max buffer, buffer for playback, buffer for playback after rebuffer (ms)
        s3.d_2.a_2 loadControlBuilder = new s3.d_2.a_2()
                .setBufferDurationsMs(
                        50000,
                        60000,
                        2500,
                        2500
                ).setBackBuffer(0, true).setPrioritizeTimeOverSizeThresholds(true);

        x_2 exoPlayer = new x_2.b_2(ctx)
                .setMediaSourceFactory(createMediaSourceFactory())
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControlBuilder.build())
                .setAudioAttributes(new u3.e.b_2().setUsage(1).setContentType(3).build(), false)
                .build();

        return exoPlayer;
    }

    /**
     * Synchronized lazy setup, so concurrent callers get one shared factory and one HTTP client.
     * After the first call the same instance is always returned, so the client and user agent are
     * fixed from then on.
     */
    public static synchronized n_2.b_2 createMediaSourceFactory() {
        if (mMediaSourceFactory == null) {
            y_2 client = OkHttpHelper.getLargeOkHttpClient(new OkHttpEventListenerFactory());
            mMediaSourceFactory = new n_2.b_2(new c_2(AppServices.getInstance().getAppContext(),
                    new z3.a_2.b_2(client).setUserAgent(getUserAgent())))
                    .setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.e());
        }

        return mMediaSourceFactory;
    }

    /**
     * Only read when the shared media source factory is first created.
     */
    public static String getUserAgent() {
        return o0_2.getUserAgent(AppServices.getInstance().getAppContext(), "remao");
    }
}
