/*
 * Runs a countdown that fills this bar from 0 toward 100 and, when time runs out, hides the bar
 * and writes a fixed message into an optionally bound text view. The duration is read from the
 * milliseconds styled attribute at construction, and setTime or bind restarts it. Each restart
 * cancels the current timer, builds a new one for the new duration, resets progress and starts it,
 * so a countdown begins as soon as the view is created.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import qsbk.app.live.R;

/**
 * 可倒计时的进度条
 * <p>可以传入指定时长：{@link #setTime(int)}</p>
 * <p>倒计时结束后隐藏并更新提示文字：{@link #bind(TextView, int)}</p>
 */
public class CountDownProgressBar extends ProgressBar {
    private int mMilliseconds;
    private CountDownTimer mCountDownTimer;
    private TextView tvTips;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Progress is the elapsed share of the total. For 10000 ms with 2500 ms left, 7500 ms have
     * elapsed and the bar shows 75.
     */
    private void calculateProgress(long millisUntilFinished) {
        long elapsedMilliseconds = mMilliseconds - millisUntilFinished;
        int percent = (int) (elapsedMilliseconds * 100 / mMilliseconds);
        setProgress(percent);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.CountDownProgressBar, defStyleAttr, 0);
        if (a != null) {
            mMilliseconds = a.getInt(R.styleable.CountDownProgressBar_milliseconds, 0);
            a.recycle();
        }
        setTime(mMilliseconds);
    }

    private void initCounter() {
        // Ticks every 100 ms. The timer keeps the duration in effect when it is built, so a new
        // duration needs a new timer, which setTime supplies.
        mCountDownTimer = new CountDownTimer(mMilliseconds, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                calculateProgress(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setVisibility(GONE);
                if (tvTips != null) {
                    tvTips.setText(R.string.live_ovo_may_not_be_next_to_the_phone);
                }
            }
        };
    }

    /**
     * The text view is stored before the restart so the new countdown's onFinish can update it.
     * The bar is also made visible again after an earlier finish hid it.
     */
    public void bind(TextView tvTips, int milliseconds) {
        this.tvTips = tvTips;
        setVisibility(VISIBLE);
        setTime(milliseconds);
    }

    /**
     * 重置并重新开始倒计时
     */
    public void setTime(int milliseconds) {
        this.mMilliseconds = milliseconds;
        stopCountDown();
        initCounter();
        setProgress(0);
        startCountDown();
    }

    public void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    public void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

}
