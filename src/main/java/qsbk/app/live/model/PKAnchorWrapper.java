/*
 * Adds a one-shot cooldown countdown to a PK anchor and publishes the remaining whole seconds
 * through LiveData for observers.
 */
package qsbk.app.live.model;

import android.os.CountDownTimer;

import androidx.annotation.Keep;
import androidx.lifecycle.MutableLiveData;

@Keep
public class PKAnchorWrapper extends PkAnchor {
    public static final int INIT = -1;
    public static final int COUNT_DOWN = 0;
    public static final int FINISH = 1;

    public int countDownState = INIT;
    public MutableLiveData<Integer> countDownData = new MutableLiveData<>(coolDown);

    public void countDown() {
        // Posts 0 on every call, even while a timer is already running.
        countDownData.postValue(0);
        // Only the first call starts a timer, so repeated calls never stack timers.
        if (countDownState == INIT) {
            countDownState = COUNT_DOWN;
            new CountDownTimer(coolDown * 1000L, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks every 500 ms and truncates the time left, so 4500 ms remaining posts
                    // 4.
                    countDownData.postValue((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    countDownState = FINISH;
                    coolDown = 0;
                    countDownData.postValue(0);
                }
            }.start();
        }
    }
}
