// Stand-in for the Tencent VAP player's AnimView (com.tencent.qgame.animplayer; decoding needs MediaCodec/GL): a plain FrameLayout that reads the video's size and length, reports config, start and (after that length) completion to its listener, and draws no video.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    private static final int ERROR_FILE = 10007;

    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private OnResourceClickListener resourceClickListener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int playId;
    private boolean playing;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        animListener = listener;
    }

    public IFetchResource getFetchResource() {
        return fetchResource;
    }

    /**
     * Neither the fetcher nor the click listener is ever called here, unlike VAP, which uses them
     * for the images, texts and taps of mix videos.
     */
    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setOnResourceClickListener(OnResourceClickListener listener) {
        resourceClickListener = listener;
    }

    /**
     * The scale type is stored but nothing is drawn, so it has no effect, unlike VAP, which uses
     * it to fit frames into the view.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void startPlay(File file) {
        play(() -> {
            if (!file.isFile() || !file.canRead()) throw new IllegalArgumentException("file not found: " + file);
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(file.getAbsolutePath());
            return r;
        });
    }

    public void startPlay(AssetManager assets, String name) {
        play(() -> {
            try (AssetFileDescriptor fd = assets.openFd(name)) {
                MediaMetadataRetriever r = new MediaMetadataRetriever();
                r.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                return r;
            }
        });
    }

    public void stopPlay() {
        playId++;
        if (playing) {
            playing = false;
            if (animListener != null) animListener.onVideoDestroy();
        }
    }

    private interface Source {
        MediaMetadataRetriever open() throws Exception;
    }

    private void play(Source source) {
        stopPlay();
        final int id = playId;
        playing = true;
        new Thread(() -> {
            int w = 0, h = 0;
            long duration = 0;
            String error = null;
            try {
                MediaMetadataRetriever r = source.open();
                try {
                    w = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    h = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    r.release();
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            // Alpha videos carry the alpha and colour pictures side by side: the frame is half as wide.
            AnimConfig config = new AnimConfig(w / 2, h, w, h);
            String failure = error;
            long length = duration;
            post(() -> onOpened(id, config, failure, length));
        }, "AnimView").start();
    }

    private void onOpened(int id, AnimConfig config, String error, long duration) {
        if (id != playId) return;
        IAnimListener l = animListener;
        if (error != null) {
            playing = false;
            if (l != null) l.onFailed(ERROR_FILE, error);
            return;
        }
        if (l != null && !l.onVideoConfigReady(config)) {
            stopPlay();
            return;
        }
        if (l != null) {
            l.onVideoStart();
            // Only frame 0 is reported once, whereas VAP calls onVideoRender for every decoded
            // frame.
            l.onVideoRender(0, config);
        }
        // Completion fires after a timer set to the file's duration instead of after the last
        // decoded frame; a duration of 0, as when it cannot be read, completes almost at once.
        postDelayed(() -> {
            if (id != playId) return;
            playing = false;
            if (animListener != null) {
                animListener.onVideoComplete();
                animListener.onVideoDestroy();
            }
        }, duration);
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
