/*
 * Wraps the platform audio focus API for one playback. Builder settings become a single
 * AudioFocusRequest at construction, and that request is used both to ask for focus and to give it
 * up. Focus changes from the system arrive in onFocusChange and become listener calls, with
 * mDucked recording whether the volume was lowered so the next gain or loss restores it. While
 * focus is held, a receiver for ACTION_AUDIO_BECOMING_NOISY can pause playback; it is registered
 * on a grant or gain and unregistered only in abandonFocus.
 */
package qsbk.app.core.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/** Requests and gives up audio focus, and tells the listener what to do as focus comes and goes. */
public class AudioFocusController {

    /** What playback does as focus changes. */
    public interface FocusCallback {
        /** Focus gained (or regained): play. */
        void onResume();

        /** Focus lost for a while (or the output became noisy): pause. */
        void onPause();

        /** Focus lost for good: stop. */
        void onStop();
    }

    /**
     * Adds volume ducking and a refused request to the basic play, pause and stop callbacks.
     */
    public interface AudioFocusChangeListener extends FocusCallback {
        /** Another app plays briefly over this one: lower the volume. */
        void onDecreaseVolume();

        /** The other app is done: restore the volume. */
        void onIncreaseVolume();

        void onRequestFocusFailed();
    }

    private final AudioManager mAudioManager;
    private final Context mContext;
    private final Builder mBuilder;
    private final AudioFocusRequest mRequest;
    /**
     * True from a duck until the next gain, transient loss or abandonFocus.
     */
    private boolean mDucked;
    /**
     * Keeps the receiver from being registered twice, or unregistered when it was not registered,
     * which throws IllegalArgumentException.
     */
    private boolean mNoisyReceiverRegistered;

    private final BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires when audio output is about to switch back to the speaker, e.g. when headphones
            // are unplugged.
            if (mBuilder.mListener != null) mBuilder.mListener.onPause();
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = this::onFocusChange;

    private void onFocusChange(int focusChange) {
        AudioFocusChangeListener listener = mBuilder.mListener;
        if (listener == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A gain that arrives after a delayed request is the first point where focus is
                // held, so the receiver is registered here too.
                registerNoisyReceiver();
                // A gain after a duck only restores the volume; playback never stopped, so
                // onResume is not called.
                if (mDucked) {
                    mDucked = false;
                    listener.onIncreaseVolume();
                } else {
                    listener.onResume();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // The noisy receiver stays registered after a permanent loss until abandonFocus.
                listener.onStop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // The volume is restored before pausing so the next gain finds mDucked false and
                // calls onResume: duck, then transient loss, gives onIncreaseVolume and onPause,
                // then a gain gives onResume.
                if (mDucked) {
                    mDucked = false;
                    listener.onIncreaseVolume();
                }
                listener.onPause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // With pause-when-ducked set, mDucked stays false, so the next gain calls onResume
                // rather than onIncreaseVolume.
                if (mBuilder.mPauseWhenDucked) {
                    listener.onPause();
                } else {
                    mDucked = true;
                    listener.onDecreaseVolume();
                }
                break;
        }
    }

    private AudioFocusController(Builder builder) {
        mBuilder = builder;
        // The application context is kept, so registering the noisy receiver does not tie the
        // controller to an activity.
        mContext = builder.mContext.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Built once with AudioFocusRequest, which needs API 26; abandonAudioFocusRequest must
        // receive this same request object.
        mRequest = new AudioFocusRequest.Builder(builder.mDurationHint)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setLegacyStreamType(builder.mStream)
                        .setContentType(builder.mContentType)
                        .setUsage(builder.mUsage)
                        .build())
                .setAcceptsDelayedFocusGain(builder.mAcceptsDelayedFocus)
                .setWillPauseWhenDucked(builder.mPauseWhenDucked)
                .setOnAudioFocusChangeListener(mFocusChangeListener)
                .build();
    }

    /** Granted: the listener's onResume runs; refused: onRequestFocusFailed; delayed: onResume runs when it is granted. */
    public void requestFocus() {
        int result = mAudioManager.requestAudioFocus(mRequest);
        AudioFocusChangeListener listener = mBuilder.mListener;
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            registerNoisyReceiver();
            if (listener != null) listener.onResume();
        } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED && listener != null) {
            // A delayed result matches neither branch, so nothing is called now.
            listener.onRequestFocusFailed();
        }
    }

    private void registerNoisyReceiver() {
        // Only when pausing on noisy output is enabled, and at most once until abandonFocus.
        if (mBuilder.mPauseWhenAudioIsNoisy && !mNoisyReceiverRegistered) {
            mContext.registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            mNoisyReceiverRegistered = true;
        }
    }

    public void abandonFocus() {
        // No listener callback runs here; the caller is expected to stop playback itself.
        mAudioManager.abandonAudioFocusRequest(mRequest);
        mDucked = false;
        if (mNoisyReceiverRegistered) {
            mContext.unregisterReceiver(mNoisyReceiver);
            mNoisyReceiverRegistered = false;
        }
    }

    /**
     * Defaults: full AUDIOFOCUS_GAIN on the music stream with media usage and music content, pause
     * on noisy output on, delayed focus and pause when ducked off, and no listener, in which case
     * focus changes are ignored.
     */
    public static class Builder {
        private final Context mContext;
        private AudioFocusChangeListener mListener;
        private boolean mAcceptsDelayedFocus;
        private boolean mPauseWhenAudioIsNoisy = true;
        private boolean mPauseWhenDucked;
        private int mDurationHint = AudioManager.AUDIOFOCUS_GAIN;
        private int mStream = AudioManager.STREAM_MUSIC;
        private int mContentType = AudioAttributes.CONTENT_TYPE_MUSIC;
        private int mUsage = AudioAttributes.USAGE_MEDIA;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setAudioFocusChangeListener(AudioFocusChangeListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setAcceptsDelayedFocus(boolean accepts) {
            mAcceptsDelayedFocus = accepts;
            return this;
        }

        public Builder setPauseWhenAudioIsNoisy(boolean pause) {
            mPauseWhenAudioIsNoisy = pause;
            return this;
        }

        public Builder setPauseWhenDucked(boolean pause) {
            mPauseWhenDucked = pause;
            return this;
        }

        /** One of the AudioManager.AUDIOFOCUS_GAIN* values. */
        public Builder setDurationHint(int durationHint) {
            mDurationHint = durationHint;
            return this;
        }

        public Builder setStream(int stream) {
            mStream = stream;
            return this;
        }

        public Builder setContentType(int contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setUsage(int usage) {
            mUsage = usage;
            return this;
        }

        public AudioFocusController build() {
            return new AudioFocusController(this);
        }
    }
}
