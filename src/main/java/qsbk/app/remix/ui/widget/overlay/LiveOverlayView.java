/*
 * A FrameLayout that previews a live stream, with a speaker toggle, a close button, a loading
 * spinner and an "ended" tip. setLiveData stores the stream and starts playback. Playback also
 * restarts whenever the window regains focus, and it stops on detach or on close. Player state
 * changes switch the spinner and the tip, and isLiveEnded reads the tip back. The sound preference
 * mMute is stored in AccountStore, where 1 means sound on and 0 means muted.
 */
package qsbk.app.remix.ui.widget.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

import app.config.AccountStore;
import app.config.RemixLogger;

import com.google.android.exoplayer2.video.VideoListener;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.remix.R;
import qsbk.app.stream.widget.player.LiveAutoPlayVideoView;

import com.bytedance.applog.tracker.ClickTracker;

public class LiveOverlayView extends FrameLayout {

    public static final String TAG = "LiveOverlayWindow";

    private LiveAutoPlayVideoView mVideoView;
    private CommonVideo mLive;
    private TextView tvTips;
    private ProgressBar mProgressBar;

    /**
     * 1 means sound on, because playback calls setMute(mMute == 0). This initial value is passed
     * to the AccountStore getter in init.
     */
    private int mMute = 1;


    public LiveOverlayView(Context context) {
        this(context, null);
    }

    public LiveOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMute = AccountStore.INSTANCE.getLiveOverlayVolumeRateCustom(mMute);
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.live_overlay_view, this);
        mVideoView = mRoot.findViewById(R.id.video_view);
        // These callbacks use mProgressBar and tvTips, which are looked up at the end of init.
        mVideoView.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                RemixLogger.d(TAG, "onPlaybackStateChanged " + playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        mProgressBar.setVisibility(GONE);
                        tvTips.setVisibility(GONE);
                        break;
                    case Player.STATE_BUFFERING:
                        mProgressBar.setVisibility(VISIBLE);
                        tvTips.setVisibility(GONE);
                        break;
                    case Player.STATE_READY:
                        mProgressBar.setVisibility(GONE);
                        tvTips.setVisibility(GONE);
                        break;
                    case Player.STATE_ENDED:
                    // STATE_ENDED and any state not listed above both show the ended tip.
                    default:
                        showLiveEnded();
                        break;
                }
            }
        });
        View mSpeaker = mRoot.findViewById(R.id.iv_speaker);
        mSpeaker.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // A click flips the value between 0 and 1 and persists it. The speaker's selected
            // state shows sound on, and the player's mute state is updated at once.
            mMute = mMute == 0 ? 1 : 0;
            AccountStore.INSTANCE.setLiveOverlayVolumeRate(mMute);
            v.setSelected(mMute == 1);
            if (mVideoView != null) {
                mVideoView.setMute(mMute == 0);
            }
        });
        mSpeaker.setSelected(mMute == 1);

        mProgressBar = mRoot.findViewById(R.id.progress_bar);
        tvTips = mRoot.findViewById(R.id.tv_tips);
    }

    public boolean isLiveEnded() {
        // The ended state is read only from the tip's visibility, which playLive clears on each
        // new start.
        return tvTips.getVisibility() == VISIBLE;
    }

    public boolean isPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLive();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Regaining focus calls playLive, which reloads the stream path and starts it again.
            playLive();
        }
    }

    public void addVideoListener(VideoListener listener) {
        mVideoView.addVideoListener(listener);
    }

    private void showLiveEnded() {
        if (mLive != null) {
            mVideoView.loadBlurCover(mLive.getLiveBgUrl());
        }
        mProgressBar.setVisibility(GONE);
        tvTips.setVisibility(VISIBLE);
    }

    public void playLive() {
        // Nothing happens until live data with a non-empty URL has been set.
        if (mLive != null && !TextUtils.isEmpty(mLive.getLiveUrl())) {
            mProgressBar.setVisibility(VISIBLE);
            tvTips.setVisibility(GONE);
            mVideoView.setTag(TAG);
            mVideoView.loadBlurCover(mLive.getLiveBgUrl());
            mVideoView.setVideoPath(mLive.getLiveUrl());
            mVideoView.setMute(mMute==0);
            mVideoView.start();
        }
    }

    public void setLiveData(CommonVideo video) {
        mLive = video;
        playLive();
    }

    public void setOnCloseClickListener(final OnClickListener listener) {
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // Playback stops before the caller's listener runs; a null listener is allowed.
            stopLive();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void stopLive() {
        // Only the spinner is hidden here; the ended tip keeps whatever visibility it had.
        mProgressBar.setVisibility(GONE);
        if (mVideoView != null) {
            mVideoView.stop();
        }
    }


}
