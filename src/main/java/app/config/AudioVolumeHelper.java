/*
 * Wraps the system AudioManager in a lazily created singleton that reports stream volumes and
 * wired-headset state. The manager is fetched from the application context on first use and
 * cached, and each query goes through getAudioManager.
 */
package app.config;

import android.content.Context;
import android.media.AudioManager;

public class AudioVolumeHelper {

    private volatile static AudioVolumeHelper instance = null;
    private AudioManager mAudioManager;

    private AudioVolumeHelper() {
    }

    public static AudioVolumeHelper getInstance() {
        if (instance == null) {
            // Double-checked locking: the volatile field lets the unsynchronized first check see a
            // fully built instance.
            synchronized (AudioVolumeHelper.class) {
                if (instance == null) {
                    instance = new AudioVolumeHelper();
                }
            }
        }
        return instance;
    }

    public AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) AppServices.getInstance().getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public int getCurrentVolume(int type) {
        return getAudioManager().getStreamVolume(type);
    }

    public int getMaxVolume(int type) {
        return getAudioManager().getStreamMaxVolume(type);
    }

    public boolean isWiredHeadSetOn() {
        return getAudioManager().isWiredHeadsetOn();
    }
}
