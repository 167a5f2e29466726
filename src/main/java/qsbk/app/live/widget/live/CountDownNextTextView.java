/*
 * A text view that counts down three seconds, showing the whole seconds left through a format
 * string, then hands the stored room id to a listener. start replaces any running timer; cancel
 * stops it without a callback.
 */
package qsbk.app.live.widget.live;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.AppServices;

import qsbk.app.live.R;

public class CountDownNextTextView extends AppCompatTextView {

    /**
     * Total length of the count-down in milliseconds, ticked once per second.
     */
    public static final long COUNT_MS = 3L * 1000L;
    private long roomId;
    private CountDownTimer countDownTimer;
    private String countDownFormat;
    private OnNextLiveListener onNextLiveListener;

    public CountDownNextTextView(@NonNull Context context) {
        super(context);
        init();
    }

    public CountDownNextTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownNextTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // String.format later receives a long, so this format needs a matching placeholder.
        countDownFormat = AppServices.getString(R.string.live_pull_end_countdown_next);
    }

    public void cancel() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    public void setOnNextLiveListener(OnNextLiveListener onNextLiveListener) {
        this.onNextLiveListener = onNextLiveListener;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void start() {
        // Cancelling first ensures only one timer can reach onFinish.
        cancel();
        countDownTimer = new CountDownTimer(COUNT_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, e.g. 2 400 ms left shows 2.
                setText(String.format(countDownFormat, millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                if (onNextLiveListener != null) {
                    // roomId is read when the timer finishes, so setRoomId after start still
                    // changes the reported room.
                    onNextLiveListener.onNextLive(roomId);
                }
            }
        };
        countDownTimer.start();
    }

    public interface OnNextLiveListener {
        void onNextLive(long roomId);
    }
}
