/*
 * Plays one video stream inside an auto-playing view with an ExoPlayer. It maps the player's
 * callbacks onto the shared state inherited from AutoPlayVideoView: the play count, retries on
 * errors, and a center-crop transform on the texture view. prepare() creates the player lazily and
 * registers this view as both its event listener and its video listener. stop() saves the duration
 * and progress, detaches the listeners and releases the player, so the next prepare() builds a new
 * one. Only one outside event listener and one outside video listener are kept, and each receives
 * a subset of the callbacks.
 */
package qsbk.app.stream.widget.player;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

import app.config.RemixLogger;
import app.config.ToastUtils2;
import app.config.NetworkMonitor;

import qsbk.app.stream.R;

import app.media.ExoPlayerFactory;

public class FeedAutoPlayVideoView extends AutoPlayVideoView implements Player.EventListener, VideoListener {
    /**
     * Null until prepare() creates it with a video path set, and null again after stop(). Every
     * use checks for null except onPlayWhenReadyChanged, which runs only as this player's own
     * callback.
     */
    public SimpleExoPlayer mVideoPlayer;
    public Player.EventListener mEventListener;
    public VideoListener mVideoListener;

    public FeedAutoPlayVideoView(Context context) {
        this(context, null);
    }

    public FeedAutoPlayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener instead of adding to a list. Only onPlaybackStateChanged is
     * forwarded to it from here.
     */
    public void addListener(Player.EventListener listener) {
        mEventListener = listener;
    }

    public void addVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        RemixLogger.d("AutoPlayVideoView", "onPlayWhenReadyChanged playWhenReady: " + playWhenReady + ", reason:" + reason + ", object:" + mObject);
        // Becoming ready makes the texture view fully opaque. When playback is paused and
        // isVideo() is false, play is resumed at once, so that kind of content cannot stay paused
        // through the player.
        if (playWhenReady) {
            mTextureView.setAlpha(1f);
        } else if (!isVideo()) {
            mVideoPlayer.play();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        RemixLogger.d("AutoPlayVideoView", "onPlaybackStateChanged state: " + state + ", object:" + mObject);
        // The player loops under REPEAT_MODE_ALL, so each loop is counted in
        // onPositionDiscontinuity. A real end is counted here.
        if (state == Player.STATE_ENDED) {
            mPlayTimes++;
        }
        if (mEventListener != null) {
            mEventListener.onPlaybackStateChanged(state);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        RemixLogger.e("AutoPlayVideoView", "onPlayerError error: " + error.type + ", msg:" + error.getMessage() + ", object:" + mObject);
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
            case ExoPlaybackException.TYPE_REMOTE: {
                // Source and remote failures are retried with play() only while muted or while the
                // network is available, and only if mIsPlaying. Otherwise a short toast reports
                // the poor network and no retry happens.
                if (mMute || NetworkMonitor.getInstance().isNetworkAvailable()) {
                    if (mIsPlaying) {
                        play();
                    }
                } else {
                    ToastUtils2.Short(R.string.network_not_well);
                }
                break;
            }
            case ExoPlaybackException.TYPE_RENDERER:
            case ExoPlaybackException.TYPE_UNEXPECTED: {
                // Renderer and unexpected failures are retried whenever mIsPlaying, whatever the
                // network state.
                if (mIsPlaying) {
                    play();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        RemixLogger.d("AutoPlayVideoView", "onPositionDiscontinuity reason: " + reason + ", object:" + mObject);
        // An automatic transition is the loop back to the start, so each repeat adds one to
        // mPlayTimes.
        if (Player.DISCONTINUITY_REASON_AUTO_TRANSITION == reason) {
            mPlayTimes++;
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        RemixLogger.d("AutoPlayVideoView", "onSurfaceSizeChanged width: " + width + ", height:" + height + ", object:" + mObject);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // When an outside listener exists it is told first, and the resize is posted. That way the
        // view's width and height are read after this callback returns, not during it.
        if (mVideoListener != null) {
            mVideoListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            post(() -> {
                onUpdateViewSize(width, height);
            });
        } else {
            onUpdateViewSize(width, height);
        }
    }

    /**
     * Center-crops the video. The texture view stretches the frame to its own bounds, and the
     * matrix rescales each axis about the center so the larger ratio applies to both. Example: a
     * 1080x1920 view with a 1920x1080 video gives sx 0.5625, sy 1.778 and scale 1.778. Then msx is
     * 3.16 and msy is 1, so the height fits and the sides are cropped. It does nothing if any size
     * is zero, for example before layout.
     */
    private void onUpdateViewSize(int width, int height) {
        float viewWidth = mTextureView.getWidth();
        float viewHeight = mTextureView.getHeight();
        RemixLogger.d("AutoPlayVideoView", "onVideoSizeChanged " + viewWidth + "/" + viewHeight + " -> " + width + "/" + height + ", object:" + mObject);
        if (width > 0 && height > 0 && viewWidth > 0 && viewHeight > 0) {
            final float sx = viewWidth / width;
            final float sy = viewHeight / height;
            final float scale = Math.max(sx, sy);
            Matrix matrix = new Matrix();
            final float msx = scale / sx;
            final float msy = scale / sy;
            matrix.postScale(msx, msy, viewWidth / 2f, viewHeight / 2f);
            RemixLogger.d("AutoPlayVideoView", "onVideoSizeChanged scale " + sx + "/" + sy + " -> " + msx + "/" + msy + ", object:" + mObject);
            mTextureView.setTransform(matrix);
            mTextureView.postInvalidate();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void prepare() {
        RemixLogger.d("AutoPlayVideoView", "prepare videoPath:" + mVideoPath + ", object:" + mObject);
        if (!hasSetVideoPath()) {
            return;
        }
        // The player and its listener registration are created only once. Later prepare() calls
        // reuse them and just reset the surface, the media, the volume and the repeat mode.
        if (mVideoPlayer == null) {
            mVideoPlayer = ExoPlayerFactory.createExoPlayer();
            mVideoPlayer.addListener(this);
            mVideoPlayer.addVideoListener(this);
        }
        mVideoPlayer.setVideoTextureView(mTextureView);
        mVideoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(mVideoPath)));
        mVideoPlayer.setVolume(mMute ? 0f : 1f);
        mVideoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        mVideoPlayer.prepare();
        mVideoPlayer.play();
    }

    @Override
    public void setMute(boolean mute) {
        super.setMute(mute);
        if (mVideoPlayer != null) {
            mVideoPlayer.setVolume(mMute ? 0f : 1f);
        }
    }

    @Override
    public void start() {
        super.start();
        // With no player, start goes through play(). Otherwise it resumes the existing player
        // without preparing it again.
        if (mVideoPlayer == null) {
            play();
        } else {
            mVideoPlayer.play();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mVideoPlayer != null) {
            long duration = mVideoPlayer.getDuration();
            // getDuration() returns a negative unset value while the duration is unknown, so the
            // last known positive duration is kept.
            if (duration > 0) {
                mLastDuration = duration;
            }
            if (mVideoPlayer.getCurrentPosition() > 0 && mLastDuration > 0) {
                // Progress is a percentage of the duration. For example, 3000 ms into a 12000 ms
                // video stores 25.
                mLastPlayProgress = mVideoPlayer.getCurrentPosition() * 100f / mLastDuration;
            }
            // The listeners are removed before release so that no callback reaches this view from
            // a released player. Setting the field to null makes the next prepare() or start()
            // create a fresh player.
            mVideoPlayer.removeListener(this);
            mVideoPlayer.removeVideoListener(this);
            mVideoPlayer.stop();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
