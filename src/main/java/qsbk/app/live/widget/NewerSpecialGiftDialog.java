/*
 * Plays a looping frame animation loaded from a file path, centered on a full-screen style.
 * Tapping the animation runs the caller's listener and then closes the dialog; the up arrow just
 * closes it. Both closes go through the overridden dismiss, which stops the animation first.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import qsbk.app.core.widget.FrameAnimationView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * Newcomer special-gift offer: a looping frame animation (downloaded to path) that leads to the
 * pay screen when tapped; the close button dismisses it.
 */
public class NewerSpecialGiftDialog extends BaseDialog {
    private final String mPath;
    private final View.OnClickListener mOnClickListener;
    private FrameAnimationView mAnimationView;

    public NewerSpecialGiftDialog(Context context, String path, View.OnClickListener onClickListener) {
        super(context, R.style.SimpleDialog_Fullscreen);
        mPath = path;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newer_special_gift;
    }

    @Override
    public void initView() {
        mAnimationView = findViewById(R.id.animation_view);
        // With a null listener the tap still closes the dialog.
        mAnimationView.setOnClickListener(v -> {
            if (mOnClickListener != null) mOnClickListener.onClick(v);
            dismiss();
        });
        findViewById(R.id.iv_up).setOnClickListener(v -> dismiss());
    }

    @Override
    public void initData() {
        mAnimationView.setFramesInSdCard(mPath);
        // Looping is switched on before playback starts.
        mAnimationView.loop(true);
        mAnimationView.play();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void dismiss() {
        // The view is null before initView has run, so this check lets dismiss be called at any
        // time.
        if (mAnimationView != null) mAnimationView.stop();
        super.dismiss();
    }
}
