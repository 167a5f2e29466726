/*
 * Dialog for writing a family gathering notice. Tapping publish with non-blank trimmed text posts
 * it; on success it calls the host's listener with the publish button view and then dismisses. The
 * button is disabled while the request runs and is re-enabled when it finishes, whatever the
 * outcome.
 */
package qsbk.app.live.widget.family;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import net.RequestBuilder;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * Input for a family gathering notice. "Publish" posts it, then hands the publish button to the
 * host's click listener and closes.
 */
public class FamilyGatherDialog extends BaseDialog {
    private final View.OnClickListener mOnPublishClickListener;
    private EditText mEtPublish;

    public FamilyGatherDialog(Context context, View.OnClickListener onPublishClickListener) {
        super(context);
        mOnPublishClickListener = onPublishClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_familygather;
    }

    @Override
    public void initView() {
        mEtPublish = findViewById(R.id.et_publish);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_publish).setOnClickListener(v -> {
            // getContent trims, so whitespace-only input counts as empty and nothing is posted.
            if (TextUtils.isEmpty(getContent())) return;
            // Disabling the button stops a second tap from posting the same notice while the
            // request is in flight.
            v.setEnabled(false);
            RequestBuilder.post("https://live.app.example/family/gather/publish")
                    .param("content", getContent())
                    .onSuccess(json -> {
                        // The listener gets the publish button, not the dialog, and runs before
                        // dismiss.
                        if (mOnPublishClickListener != null) mOnPublishClickListener.onClick(v);
                        dismiss();
                    })
                    .onFinished(() -> v.setEnabled(true))
                    .request();
        });
    }

    @Override
    public void initData() {
    }

    public String getContent() {
        // Returns an empty string before initView has found the field.
        return mEtPublish != null ? mEtPublish.getText().toString().trim() : "";
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
