/*
 * Shows a bottom sheet that offers a video call for an Ovo, with the price per minute in its label
 * and an optional free-call note. The caller passes one click listener, which fires at most once.
 * updateView wires the video row to run the listener, clear it and dismiss, and
 * hasVideoClickListener lets a dismiss handler tell a tap from a plain close. Dismissing also
 * finishes the foreground activity when it is an active OvoUserPermissionDialog.
 */
package qsbk.app.ovo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppServices;
import app.config.TextFormat;

import qsbk.app.core.model.Ovo;
import qsbk.app.core.widget.dialog.BaseDialog;

public class OvoTypeDialog extends BaseDialog {

    private LinearLayout mVideoLl;
    private TextView mVideoTv;
    private TextView mVideoDescTv;
    private Ovo mOvo;
    private View.OnClickListener mVideoClickListener;

    public OvoTypeDialog(Context context, Ovo ovo, View.OnClickListener videoClickListener) {
        super(context);
        mOvo = ovo;
        mVideoClickListener = videoClickListener;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ovo_type;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void initView() {
        findViewById(R.id.ovo_type_dialog_tv_cancel).setOnClickListener(view -> dismiss());
        mVideoLl = findViewById(R.id.ovo_type_dialog_ll_video);
        mVideoTv = findViewById(R.id.ovo_type_dialog_tv_video);
        mVideoDescTv = findViewById(R.id.ovo_type_dialog_tv_video_desc);
        updateView();
    }

    @Override
    public void initData() {

    }

    public boolean hasVideoClickListener() {
        return mVideoClickListener != null;
    }

    /**
     * Swaps in a new Ovo and listener for an already built dialog and redraws; this restores the
     * one-shot listener if a tap had cleared it.
     */
    public void update(Ovo ovo, View.OnClickListener clickListener) {
        mOvo = ovo;
        mVideoClickListener = clickListener;
        updateView();
    }

    private void updateView() {
        // A null Ovo hides the free note and leaves the label text as it was.
        if (mOvo == null) {
            mVideoDescTv.setVisibility(View.GONE);
        } else {
            // For a price of 20, the label reads 视频通话（20钻石/分钟）; a price of zero or below shows the
            // plain label.
            if (mOvo.price > 0) {
                mVideoTv.setText(TextFormat.format("视频通话（%s钻石/分钟）", mOvo.price));
            } else {
                mVideoTv.setText("视频通话");
            }
            mVideoDescTv.setText(mOvo.freeDesc);
            // The note is shown only when a free call is allowed and its text is non-empty.
            mVideoDescTv.setVisibility(mOvo.canFree && !TextUtils.isEmpty(mOvo.freeDesc)? View.VISIBLE : View.GONE);
        }
        mVideoLl.setOnClickListener(v -> {
            if (mVideoClickListener != null) {
                mVideoClickListener.onClick(v);
                // Cleared after the first tap, so a repeated tap cannot fire it again and
                // hasVideoClickListener then reports false.
                mVideoClickListener = null;
            }
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Activity attachedActivity = AppServices.getInstance().getAttachedActivity();
        if(attachedActivity instanceof OvoUserPermissionDialog && AppServices.isActive(attachedActivity)) {
            attachedActivity.finish();
        }
    }
}
