/*
 * Shows an incoming PK invitation, either from a named anchor with an avatar or as a random-match
 * invite, with accept and reject buttons. initView finds the views and picks the layout variant.
 * initData fills in the text and starts a countdown that updates the reject label and closes the
 * dialog when time runs out. Button clicks go to the PkEventListener, and showing the dialog and
 * clicking accept are recorded in LiveStats.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.pk.PkEventListener;

import app.config.DeviceInfo;
import app.config.ToastUtils2;

import app.gamestat.LiveStats;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.PkAnchor;

public class PkInviteDialog extends BaseDialog implements View.OnClickListener {

    private final PkEventListener mListener;
    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mTips;
    private TextView mReject;
    private View mLogoView;

    private CountDownTimer mCountDownTimer;
    private PkAnchor mAnchor;
    private Context mContext;
    private int mCountTime;
    private final boolean mIsRandom;

    public PkInviteDialog(Context context, PkAnchor anchor, int countTime, PkEventListener listener, boolean isRandom) {
        super(context, R.style.SimpleDialog_Fullscreen_Translucent);
        mContext = context;
        mAnchor = anchor;
        // A zero or negative time falls back to 30 seconds.
        mCountTime = countTime <= 0 ? 30 : countTime;
        mListener = listener;
        mIsRandom = isRandom;
    }

    @Override
    public void dismiss() {
        // Cancelling here keeps onTick and onFinish from running after the dialog is gone,
        // whichever path closed it.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_invite;
    }

    @Override
    public void initData() {
        // In random mode mAnchor is not read here; the name is cleared and a fixed icon stands in
        // for the avatar.
        if (mIsRandom) {
            mAvatar.setImageResource(R.drawable.ic_pk_dialog);
            mTips.setText(R.string.live_pk_random_match_invite);
            mName.setText("");
        } else {
            mAvatar.setImageURI(mAnchor.avatar);
            mName.setText(mAnchor.name);
            mTips.setText(R.string.live_pk_invite);
        }
        // Ticks every 500 ms so the displayed second changes promptly, and the label rounds up:
        // 29,400 ms left shows 29 + 1 = 30. When time runs out the dialog only closes, without
        // calling onPKReject.
        mCountDownTimer = new CountDownTimer(mCountTime * 1000, 500) {

            @Override
            public void onFinish() {
                dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (mReject != null) {
                    mReject.setText(mContext.getString(R.string.live_pk_deny, millisUntilFinished / 1000 + 1));
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void initView() {
        setUp();
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mTips = findViewById(R.id.tv_tips);
        mLogoView = findViewById(R.id.iv_pk_logo);
        mReject = findViewById(R.id.reject);
        mReject.setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);
        //随机匹配
        if (mIsRandom) {
            // Random mode shows the PK logo instead of the avatar, and hides iv_up if the layout
            // contains it.
            mLogoView.setVisibility(View.VISIBLE);
            mAvatar.setVisibility(View.INVISIBLE);
            View up = findViewById(R.id.iv_up);
            if (up != null) {
                up.setVisibility(View.GONE);
            }
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            mLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        final int id = v.getId();

        if (id == R.id.reject) {
            if (mListener != null) {
                mListener.onPKReject(mAnchor);
            }
            dismiss();
        } else if (id == R.id.accept) {
            // On systems older than Jelly Bean the accept is not forwarded and a toast is shown
            // instead. The click is still counted and the dialog still closes.
            if (DeviceInfo.getSystemSDKInt() < Build.VERSION_CODES.JELLY_BEAN) {
                ToastUtils2.Long(R.string.live_pk_system_low_tips);
            } else if (mListener != null) {
                mListener.onPKAccept(mAnchor);
            }
            LiveStats.PkStats.statPkAcceptClick();
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Exposure is counted after super.show has run.
        LiveStats.PkStats.statPkInviteExpose();
    }
}
