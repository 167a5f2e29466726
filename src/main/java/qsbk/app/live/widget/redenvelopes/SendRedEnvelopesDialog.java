/*
 * Lets the user pick a red-envelope option from a horizontal list and enter a password, then hands
 * both to the registered OnSendListener. The config passed in supplies a random starting password,
 * the help and tips texts, and the list items. A click on the close icon does not dismiss the
 * dialog; it slides the title and content to show or hide the help text. Sending checks the
 * password length and closes the dialog only when the listener returns true.
 */
package qsbk.app.live.widget.redenvelopes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Random;

import app.config.ToastUtils2;
import app.config.AppServices;

import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.adapter.SendRedEnvelopesAdapter;

import app.page.RedEnvelopeItem;
import app.page.RedEnvelopesConfig;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 发红包 弹窗
 */
public class SendRedEnvelopesDialog extends BaseDialog {
    private View ivClose;
    private ImageView ivTitle;
    private TextView tvHelp;
    private View btnSend;
    private View llContent;
    private RecyclerView mRecyclerView;
    private EditText mEditText;
    private TextView tvTips;
    private RedEnvelopesConfig mRedEnvelopesConfig;

    public SendRedEnvelopesDialog(Context context, RedEnvelopesConfig config) {
        super(context);
        mRedEnvelopesConfig = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_send_red_envelopes_dialog;
    }

    @Override
    public void initData() {
        getWindow().setWindowAnimations(R.style.SimpleDialog_RedEnvelopes);
        // Toggles the help: while it is hidden, title and content slide down by tvHelp's height,
        // for example 0 to 120 px, and the help appears at the end; while it is shown, it hides at
        // once and they slide from 120 back to 0.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                float start = 0, end = tvHelp.getHeight();
                if (tvHelp.getVisibility() == View.VISIBLE){
                    start = end;
                    end = 0;
                    // Hides the help before the upward slide starts, while on reveal it shows only
                    // after the slide ends.
                    tvHelp.setVisibility(View.INVISIBLE);
                }
                ValueAnimator anim = ValueAnimator.ofFloat(start, end);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        ivTitle.setTranslationY(value);
                        llContent.setTranslationY(value);
                    }
                });
                // Copied into a final local because the inner listener can only capture
                // effectively final values.
                float finalStart = start;
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (finalStart == 0){
                            tvHelp.setVisibility(View.VISIBLE);
                        }
                    }
                });
                anim.start();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                String pwd = mEditText.getText().toString();
                // Passwords longer than 10 characters are refused with a toast; 10 exactly is
                // accepted.
                if (pwd.length() > 10){
                    ToastUtils2.Short(R.string.live_red_envelopes_pwd_max_len);
                    return;
                }
                // Relies on the adapter set below being a SendRedEnvelopesAdapter.
                RedEnvelopeItem item = ((SendRedEnvelopesAdapter) mRecyclerView.getAdapter()).getSelectedItem();
                // mOnSendListener must be set before any send tap; a false return keeps the dialog
                // open so the user can retry.
                if (mOnSendListener.onSend(pwd, item)){
                    dismiss();
                }
            }
        });

        List<String> templates = mRedEnvelopesConfig.templates;
        if (templates != null && !templates.isEmpty()){
            // Picks one template at random to prefill the password, with the cursor placed after
            // it.
            int idx = new Random().nextInt(mRedEnvelopesConfig.templates.size());
            String template = mRedEnvelopesConfig.templates.get(idx);
            mEditText.setText(template);
            mEditText.setSelection(template.length());
        }
        // The first focus change clears the prefilled template and then removes this listener, so
        // later focus changes keep typed text; the clearing also disables send through the watcher
        // below.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ClickTracker.onFocusChange(v, hasFocus);
                mEditText.setText("");
                mEditText.setOnFocusChangeListener(null);
            }
        });

        tvHelp.setText(AppServices.getString(R.string.live_red_envelopes_help, mRedEnvelopesConfig.minPercent));

        tvTips.setText(AppServices.getString(R.string.live_red_envelopes_send_tips, mRedEnvelopesConfig.globalMinCoin));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(new SendRedEnvelopesAdapter(getContext(), mRedEnvelopesConfig.items));

        // Set by hand because the template text was written before the watcher exists, so the
        // watcher never saw it.
        btnSend.setEnabled(mEditText.getText().length() > 0);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled exactly when the field is non-empty.
                btnSend.setEnabled(s.length() > 0);
            }
        });

    }

    @Override
    public void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivTitle = findViewById(R.id.iv_title);
        tvHelp = findViewById(R.id.tv_help);
        btnSend = findViewById(R.id.btn_send);
        llContent = findViewById(R.id.ll_content);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEditText = findViewById(R.id.tv_pwd);
        tvTips = findViewById(R.id.tv_tips);
    }

    @Override
    public float getDimAmount() {
        return 0.6f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthFactor() {
        return 0;
    }


    /**
     * Return true to have the dialog dismiss itself after the send.
     */
    public interface OnSendListener{
        boolean onSend(String pwd, RedEnvelopeItem item);
    }

    private OnSendListener mOnSendListener;

    public void setOnSendListener(OnSendListener onSendListener) {
        mOnSendListener = onSendListener;
    }


}
