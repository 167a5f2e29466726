/*
 * requestAudioFocus and abandonAudioFocusIfHeld both check mHeld, so repeated calls do nothing
 * until the state changes. The owner's listener should call setAudioFocusState so the flag follows
 * real focus.
 */
package app.media;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Holds transient audio focus for a player with the given attributes. The owner reports focus
 * changes back through setAudioFocusState (0 lost, 1 held).
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class AudioFocusHelper {
    private final AudioManager mAudioManager;
    private final AudioManager.OnAudioFocusChangeListener mListener;
    private final AudioAttributes mAttributes;
    /**
     * Kept from the request so the same object can be abandoned on Android O and later.
     */
    private AudioFocusRequest mRequest;
    private boolean mHeld;

    public AudioFocusHelper(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener, AudioAttributes attributes) {
        mAudioManager = audioManager;
        mListener = listener;
        mAttributes = attributes;
    }

    public void requestAudioFocus() {
        if (mHeld) return;
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(mAttributes)
                    .setOnAudioFocusChangeListener(mListener)
                    .build();
            result = mAudioManager.requestAudioFocus(mRequest);
        } else {
            // Before O, the stream type takes the place of the attributes, which are not used on
            // this path.
            result = mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // Only an immediate grant counts as held; a failed or delayed answer leaves it false.
        mHeld = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocusIfHeld() {
        if (!mHeld) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mRequest != null) {
            mAudioManager.abandonAudioFocusRequest(mRequest);
        } else {
            mAudioManager.abandonAudioFocus(mListener);
        }
        mHeld = false;
    }

    public void setAudioFocusState(int state) {
        // Any value other than 1 counts as lost.
        mHeld = state == 1;
    }
}
