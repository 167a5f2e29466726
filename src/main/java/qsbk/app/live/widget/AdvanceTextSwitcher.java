package qsbk.app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.List;

/**
 * Ticker that rolls through a list of entries every 3 s, sliding each new line up. Subclasses
 * render the entry at currentPos in textDisp(); a tap reports the shown index to the callback.
 */
public class AdvanceTextSwitcher<T> extends TextSwitcher {
    private static final long INTERVAL = 3000;

    public interface Callback {
        void onItemClick(int index);
    }

    protected List<T> mTexts;
    protected int currentPos;
    private Callback mCallback;
    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            int size = getTextsSize();
            if (size > 1) {
                currentPos = (currentPos + 1) % size;
                textDisp();
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AdvanceTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView view = new TextView(getContext());
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        });
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(v -> {
            if (mCallback != null && getTextsSize() > 0) mCallback.onItemClick(currentPos);
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int getTextsSize() {
        return mTexts != null ? mTexts.size() : 0;
    }

    /** Starts over from the first entry; null keeps the current list. */
    public void setTexts(List<T> texts) {
        if (texts != null) {
            mTexts = texts;
            currentPos = 0;
        }
        updateDisp();
    }

    /** Shows the entry at currentPos now and restarts the rolling. */
    public void updateDisp() {
        removeCallbacks(mNextRunnable);
        if (getTextsSize() > 0) {
            if (currentPos >= getTextsSize()) currentPos = 0;
            textDisp();
        }
        postDelayed(mNextRunnable, INTERVAL);
    }

    /** Default rendering: the entry's string form. */
    public void textDisp() {
        if (mTexts != null && currentPos < mTexts.size()) setText(String.valueOf(mTexts.get(currentPos)));
    }

    /** Shows a fixed text until the next roll. */
    public void overrideText(String text) {
        setCurrentText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mNextRunnable);
        postDelayed(mNextRunnable, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mNextRunnable);
    }
}
