/*
 * Dialog for entering a numeric id, prefilled with the text passed to the constructor. The
 * positive button hides the keyboard and posts the typed value. Only a successful response stores
 * it as the new id, closes the dialog and shows a toast. Until then getMysteryManId keeps
 * returning the previous value.
 */
package qsbk.app.remix.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.widget.EditText;

import net.RequestBuilder;

import app.config.ToastUtils2;

import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

public class MysteryManIdSetDialog extends BaseDialog {
    private EditText etContent;
    /**
     * Starts as the constructor's text and is overwritten only after the server accepts a new
     * value.
     */
    private String mMysteryManId;

    public MysteryManIdSetDialog(Context context, String text) {
        super(context);
        mMysteryManId = text;
    }

    private void onRequest() {
        String content = etContent.getText().toString();
        // Empty input stops here with a toast and sends no request; the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.Short(R.string.empty_input);
            return;
        }

        RequestBuilder.post("https://api.service.example/v1/usernoble/mysteryer")
            .param("mysteryer_id", content)
            .onSuccess(response -> {
                // Stored before dismiss, so anything reading getMysteryManId from dismissal onward
                // gets the accepted value.
                mMysteryManId = content;
                dismiss();
                ToastUtils2.Short(R.string.request_committed);
            })
            .request();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden on every dismissal path, including the negative button and a
        // successful request.
        KeyBoardUtils.hideSoftInput(getContext(), etContent);
        super.dismiss();
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_noble_mystery_man_id_set;
    }

    public String getMysteryManId() {
        return mMysteryManId;
    }

    @Override
    public void initData() {
        // Uses etContent, so initView must already have assigned it.
        etContent.setText(mMysteryManId);
    }

    @Override
    public void initView() {
        etContent = findViewById(R.id.content);
        etContent.setOnFocusChangeListener((v, hasFocus) -> {
            ClickTracker.onFocusChange(v, hasFocus);
            if (hasFocus) {
                // Moves the cursor to the end of the prefilled text each time the field gains
                // focus.
                etContent.setSelection(etContent.length());
            }
        });
        // Restricts typing to digits, with no sign or decimal point.
        etContent.setKeyListener(new DigitsKeyListener());
        findViewById(R.id.negative).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            dismiss();
        });
        findViewById(R.id.positive).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            KeyBoardUtils.hideSoftInput(getContext(), etContent);
            onRequest();
        });
    }

    @Override
    public float getWidthFactor() {
        return 0.85f;
    }
}
