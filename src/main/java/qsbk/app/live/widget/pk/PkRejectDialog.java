/*
 * Builds a centred dialog that cannot be cancelled by an outside touch, shows one anchor's avatar
 * and name, and offers three actions. initView finds the views and wires their clicks, and
 * initData fills them from the anchor. onClick forwards the chosen action to the optional
 * PkEventListener and then dismisses.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.pk.PkEventListener;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.PkAnchor;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * PK模式，别人拒绝了PK请求，弹出dialog
 */
public class PkRejectDialog extends BaseDialog implements View.OnClickListener {
    private PkAnchor mAnchor;
    private SimpleDraweeView mAvatar;
    private TextView mNameView;
    private final PkEventListener mListener;
    private View mRandomPkView;
    /**
     * Read in initView to show or hide the random-match button.
     */
    private boolean showPkRandomMatch;

    public PkRejectDialog(Context context, PkAnchor anchor, PkEventListener listener,boolean isShowPkRandomMatch) {
        super(context);
        mAnchor = anchor;
        mListener = listener;
        showPkRandomMatch = isShowPkRandomMatch;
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
        return R.layout.dialog_pk_reject;
    }

    @Override
    public void initView() {
        mAvatar = findViewById(R.id.avatar);
        mNameView = findViewById(R.id.name);
        mRandomPkView = findViewById(R.id.pk_match);
        mRandomPkView.setVisibility(showPkRandomMatch ? View.VISIBLE : View.GONE);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.invite_other).setOnClickListener(this);
        findViewById(R.id.pk_match).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Relies on initView having set mAvatar and mNameView, and on a non-null anchor.
        mAvatar.setImageURI(mAnchor.avatar);
        mNameView.setText(mAnchor.name);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker before any branch runs.
        ClickTracker.onClick(v);
        // Every branch dismisses even without a listener, so a null listener makes each button act
        // as a close button.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getId() == R.id.invite_other) {
            if (mListener != null)
                mListener.showPkListDialog(0);
            dismiss();
        } else if (v.getId() == R.id.pk_match) {
            // Passes true to the random-match request.
            if (mListener != null)
                mListener.onPKRandomMatchRequest(true);
            dismiss();
        }
    }
}
