/*
 * Holds a screen-bright wake lock while a caller asks for it, and lets handleWakeLock switch it on
 * and off any number of times without stacking acquires.
 */
package ovo;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen on during a 1v1 video call. */
public class VideoWakeLock {
    private final PowerManager.WakeLock mWakeLock;

    @SuppressWarnings("deprecation")
    public VideoWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "ovo:video");
        // Not reference counted, so one release frees the lock however many acquires came before;
        // the isHeld checks also skip repeated calls.
        mWakeLock.setReferenceCounted(false);
    }

    public void handleWakeLock(boolean lock) {
        if (lock) {
            if (!mWakeLock.isHeld()) mWakeLock.acquire();
        } else if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
