/*
 * Shows a PK prop icon with a seconds countdown, and controls an optional external fog-value view
 * from two timers. setCountDown runs the main timer, and its finish hides this view;
 * setFogDisableTime runs a second timer, and mFogDisable stays true until it ends. The overridden
 * setVisibility sets the fog view's visibility every time this view's own visibility changes.
 * releaseResource cancels both timers.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import qsbk.app.live.R;

public class PkPropView extends FrameLayout {

    private TextView mCountDownTv;
    private ImageView mPropIv;
    /**
     * Each start path cancels and nulls the previous timer of the same kind first, so at most one
     * of each runs.
     */
    private CountDownTimer mCountDownTimer, mFogDisableTimer;
    private View mViewFogValue;

    private boolean mFogDisable;
    /**
     * Set only when the fog-disable timer finishes, and cleared by each new countdown; while it is
     * true, every countdown tick re-applies VISIBLE, which then hides the fog view.
     */
    private boolean mFogBecomeAble;

    public PkPropView(@NonNull Context context) {
        this(context, null);
    }

    public PkPropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkPropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final Context context = getContext();
        inflate(context, R.layout.pk_prop_view, this);
        mCountDownTv = findViewById(R.id.tv_count_down);
        mPropIv = findViewById(R.id.iv_prop);
        if (attrs != null) {
            // Reads the standard android:src attribute as a resource id; when it is absent, 0 is
            // passed to setImageResource.
            mPropIv.setImageResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
        }
    }

    private void cancelFogDisableTimer() {
        if (mFogDisableTimer != null) {
            mFogDisableTimer.cancel();
            mFogDisableTimer = null;
        }
    }

    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void setFogValueVisibility(int visibility) {
        if (mViewFogValue != null) {
            mViewFogValue.setVisibility(visibility);
        }
    }

    public void releaseResource() {
        cancelTimer();
        cancelFogDisableTimer();
    }

    public void setCountDown(long durationInSeconds) {
        setCountDown(durationInSeconds, null);
    }

    public void setCountDown(long durationInSeconds, View viewFogValue) {
        mViewFogValue = viewFogValue;
        cancelTimer();
        // A zero or negative duration just hides this view, and through setVisibility that shows
        // the fog view.
        if (durationInSeconds <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mFogBecomeAble = false;
            // The extra second offsets the truncation in onTick: a 10 s duration runs 11000 ms, so
            // the label reads about 10s down to 0s before onFinish; it updates every 500 ms.
            mCountDownTimer = new CountDownTimer((durationInSeconds + 1) * 1000L, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mCountDownTv.setText(String.format(Locale.getDefault(), "%ds", millisUntilFinished / 1000));
                    if (mFogBecomeAble) {
                        setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    setVisibility(GONE);
                }
            };
            mCountDownTimer.start();
        }
    }

    public void setFogDisableTime(long durationInSeconds) {
        // Non-positive durations are ignored and leave any running fog timer in place.
        if (durationInSeconds > 0) {
            mFogDisable = true;
            setFogValueVisibility(VISIBLE);
            cancelFogDisableTimer();
            mFogDisableTimer = new CountDownTimer(durationInSeconds * 1000L, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mFogDisable = false;
                    mFogBecomeAble = true;
                }
            };
            mFogDisableTimer.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // When this view becomes visible, the fog view is shown only while mFogDisable is true;
        // when it becomes GONE or INVISIBLE, the fog view is shown.
        visibility = visibility == VISIBLE ? (mFogDisable ? VISIBLE : GONE) : VISIBLE;
        setFogValueVisibility(visibility);
    }

}
