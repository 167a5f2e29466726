/*
 * Adapts the feed player for live pulls by scheduling a delayed play() as a retry. The retry fires
 * after 5 s spent buffering, or 10 s after prepare() when isVideo() is false. Any playback state
 * change cancels the retry, and so do errors and stop(). A source error is reported to the outside
 * listener as the stream ending, not retried.
 */
package qsbk.app.stream.widget.player;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import app.config.RemixLogger;

public class LiveAutoPlayVideoView extends FeedAutoPlayVideoView {

    public LiveAutoPlayVideoView(Context context) {
        this(context, null);
    }

    public LiveAutoPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        super.onPlaybackStateChanged(state);
        // Any state change cancels the pending retry, so only a buffering state that lasts a full
        // 5 s triggers a new pull.
        removeCallbacks(mRetryLivePullRunnable);
        if (state == Player.STATE_BUFFERING) {
            postDelayed(mRetryLivePullRunnable, 5000);
        }
    }

    /**
     * Calls play() again from the UI thread. It is posted through this view's message queue, so
     * removeCallbacks cancels it.
     */
    private Runnable mRetryLivePullRunnable = new Runnable() {
        @Override
        public void run() {
            RemixLogger.d("AutoPlayVideoView", "retry live pull object:" + mObject);
            play();
        }
    };


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        removeCallbacks(mRetryLivePullRunnable);
        switch (error.type) {
            // A source failure on a live pull is passed to the outside listener as STATE_ENDED,
            // without retrying or falling through to the feed handling.
            case ExoPlaybackException.TYPE_SOURCE: {
                if (mEventListener != null) {
                    mEventListener.onPlaybackStateChanged(Player.STATE_ENDED);
                }
                break;
            }
            case ExoPlaybackException.TYPE_RENDERER:
            case ExoPlaybackException.TYPE_REMOTE:
            case ExoPlaybackException.TYPE_UNEXPECTED:
            default: {
                super.onPlayerError(error);
                break;
            }
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        removeCallbacks(mRetryLivePullRunnable);
        if (!isVideo()) {
            // For non-video content a retry is armed 10 s after preparing. The first playback
            // state change after that cancels it.
            postDelayed(mRetryLivePullRunnable, 10000);
        }
    }

    @Override
    public void stop() {
        super.stop();
        // This cancels the retry after the player is released, so a pending retry cannot call
        // play() once the view has stopped.
        removeCallbacks(mRetryLivePullRunnable);
    }
}
