/*
 * Shows a centred dialog while waiting on another anchor, with that anchor's avatar and name, a
 * looping frame animation and a cancel button counting down the seconds left. A CountDownTimer
 * started by setLeftTime keeps mSecondUntilFinished current and dismisses the dialog when it runs
 * out. dismiss also stops the timer and releases the animation. The close and cancel buttons
 * report to the optional PkEventListener before dismissing.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.pk.PkEventListener;

import java.util.Locale;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.PkAnchor;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * Pk待连麦页面
 */

public class PkWaitingDialog extends BaseDialog implements View.OnClickListener {
    private final PkAnchor mAnchor;
    private SimpleDraweeView mAvatar;
    private TextView mName, mCancel;
    private FrameAnimationView mLoading;
    private CountDownTimer mCountDownTimer;
    /**
     * Starts as the constructor value and is rewritten on every tick, so close hands back the
     * seconds left at that moment.
     */
    private long mSecondUntilFinished;
    private final PkEventListener mListener;

    /**
     * constructor.
     *
     * @param context                context.
     * @param anchor                 主播
     * @param secondUntilFinished    等待对方回应的剩余秒数。
     * @param listener               listener
     */
    public PkWaitingDialog(Context context, PkAnchor anchor, long secondUntilFinished, PkEventListener listener) {
        super(context);
        mAnchor = anchor;
        mSecondUntilFinished = secondUntilFinished;
        mListener = listener;
    }

    @Override
    public void dismiss() {
        // The timer and animation are stopped whichever way the dialog closes: a button, the
        // timer's own onFinish, or the caller.
        super.dismiss();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mLoading != null) {
            mLoading.release();
        }
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_waiting;
    }

    @Override
    public void initView() {
        mAvatar = findViewById(R.id.avatar);
        mCancel = findViewById(R.id.cancel);
        mName = findViewById(R.id.name);
        mLoading = findViewById(R.id.loading);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // A non-positive value starts no timer here; a later setLeftTime call with such a value
        // falls back to 30 s.
        if (mSecondUntilFinished > 0) {
            setLeftTime(mSecondUntilFinished);
        }
    }

    @Override
    public void initData() {
        mAvatar.setImageURI(mAnchor.avatar);
        mName.setText(mAnchor.name);
        // Loads frames from the pk_loading assets entry and repeats them until dismiss releases
        // the view.
        mLoading.setFramesInAssets("pk_loading");
        mLoading.loop(true);
        mLoading.play();
    }

    public void setLeftTime(long second) {
        final long seconds = second > 0 ? second : 30;
        mCountDownTimer = new CountDownTimer(seconds * 1000L, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stores truncated whole seconds, and the label adds one back: at 29999 ms it
                // stores 29 and shows 30s.
                mSecondUntilFinished = millisUntilFinished / 1000;
                if (mCancel != null) {
                    mCancel.setText(String.format(Locale.getDefault(), getContext().getString(R.string.setting_cancel) + "(%ds)", mSecondUntilFinished + 1));
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.close) {
            if (mListener != null) {
                // Passes the remaining seconds and the anchor to the listener before closing.
                mListener.showPkWaiting(mSecondUntilFinished, mAnchor);
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            if (mListener != null) {
                mListener.onPkMatchCancelPost(mAnchor);
            }
            dismiss();
        }
    }

    /**
     * Writes into the same PkAnchor object passed to the constructor, so the caller's reference
     * sees the new room id too.
     */
    public void setAnchorRoomId(long roomId) {
        if (mAnchor != null) {
            mAnchor.roomId = roomId;
        }
    }
}
