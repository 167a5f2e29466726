/*
 * Measures time elapsed since construction or the last renew() with SystemClock.uptimeMillis,
 * which does not advance while the device is in deep sleep.
 */
package app.config;

import android.os.SystemClock;

/**
 * <p>Description:  时间逝去计时器</p>
 *
 */
public class ElapsedTimer {
    public long start;
    public ElapsedTimer() {
        start = getCurrentTime();
    }

    private long getCurrentTime() {
        return SystemClock.uptimeMillis();
    }

    public long getDelta() {
        return getCurrentTime() - start;
    }

    public float getDeltaSecond() {
        // For example, 1500 ms gives 1.5f.
        return (getCurrentTime() - start) * 1.0f / 1000;
    }

    public void renew() {
        start = getCurrentTime();
    }
}
