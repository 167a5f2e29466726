/*
 * Shows the mic invitation at the bottom of the screen and reports one answer to the listener: 2
 * or 3 from the buttons, or 4 when the dialog is dismissed without a choice. A button answer also
 * dismisses the dialog and so fires the dismiss listener, and mAnswered makes the first answer the
 * only one reported.
 */
package qsbk.app.live.ui.mic;

import android.content.Context;
import android.view.Gravity;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * The anchor invites this viewer to the mic: the viewer answers with audio (operation 2) or video
 * (operation 3); closing the dialog without a choice declines (operation 4).
 */
public class MicConnectDialog extends BaseDialog {

    public interface OnMicTypeSelectedListener {
        void onMicTypeSelected(int micType);
    }

    private final OnMicTypeSelectedListener mListener;
    private boolean mAnswered;

    public MicConnectDialog(Context context, OnMicTypeSelectedListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_mic_connect_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_audio).setOnClickListener(v -> answer(2));
        findViewById(R.id.btn_video).setOnClickListener(v -> answer(3));
        setOnDismissListener(dialog -> answer(4));
    }

    @Override
    public void initData() {
    }

    private void answer(int micType) {
        // A second call comes from the dismiss listener after a button answer, or from a repeated
        // tap; both are dropped.
        if (mAnswered) {
            return;
        }
        // Set before dismiss() so that the dismiss listener's answer(4) is ignored.
        mAnswered = true;
        if (mListener != null) {
            mListener.onMicTypeSelected(micType);
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
