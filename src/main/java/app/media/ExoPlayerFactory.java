/*
 * Builds preconfigured SimpleExoPlayer instances for progressive (non-adaptive) media fetched over
 * OkHttp. createExoPlayer combines a tuned track selector, a long-buffer load control and movie
 * audio attributes with the media source factory from createMediaSourceFactory. That factory is
 * created once, cached in a static field and shared by every player, and it uses getUserAgent for
 * its network requests. All context comes from the AppServices application context.
 */
package app.media;

import android.content.Context;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.google.android.exoplayer2.util.Util;

import app.config.AppServices;

import okhttp3.OkHttpClient;

import qsbk.app.core.net.okhttp.OkHttpEventListenerFactory;
import qsbk.app.core.net.okhttp.OkHttpHelper;

public class ExoPlayerFactory {

    /**
     * Null until the first createMediaSourceFactory call, then reused; reads and writes happen
     * only inside that static synchronized method.
     */
    private static ProgressiveMediaSource.Factory mMediaSourceFactory;

    public static SimpleExoPlayer createExoPlayer() {
        Context ctx = AppServices.getInstance().getAppContext();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(ctx);
        DefaultTrackSelector.ParametersBuilder parameters = new DefaultTrackSelector.ParametersBuilder(ctx)
                .setAllowMultipleAdaptiveSelections(true).setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setTunnelingEnabled(true);

        // Tunneling is only requested here; ExoPlayer turns it on only when the device and
        // selected tracks support it.
        trackSelector.setParameters(parameters);

        // min buffer, max buffer, buffer for playback, buffer for playback after rebuffer (ms)
        com.google.android.exoplayer2.DefaultLoadControl.Builder loadControlBuilder = new com.google.android.exoplayer2.DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        50000,
                        60000,
                        2500,
                        2500
                ).setBackBuffer(0, true).setPrioritizeTimeOverSizeThresholds(true);

        // Passing false for audio-focus handling means the player neither requests nor reacts to
        // audio focus itself.
        return new SimpleExoPlayer.Builder(ctx)
                .setMediaSourceFactory(createMediaSourceFactory())
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControlBuilder.build())
                .setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.CONTENT_TYPE_MOVIE).build(), false)
                .build();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build a client and
     * factory.
     */
    public static synchronized ProgressiveMediaSource.Factory createMediaSourceFactory() {
        if (mMediaSourceFactory == null) {
            // Built once, so every player shares this one client.
            OkHttpClient client = OkHttpHelper.getLargeOkHttpClient(new OkHttpEventListenerFactory());
            mMediaSourceFactory = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(AppServices.getInstance().getAppContext(),
                    new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource.Factory(client).setUserAgent(getUserAgent())))
                    .setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy());
        }

        return mMediaSourceFactory;
    }

    /**
     * Util.getUserAgent combines the given name with the app's version name, Android release and
     * ExoPlayer library version.
     */
    public static String getUserAgent() {
        return Util.getUserAgent(AppServices.getInstance().getAppContext(), "remao");
    }
}
