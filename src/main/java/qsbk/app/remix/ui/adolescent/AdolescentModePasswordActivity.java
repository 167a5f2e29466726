/*
 * Runs a four-digit password flow for turning adolescent mode on or off. The launch type picks the
 * starting step. The set step caches the first entry and moves to the confirm step, which enables
 * the mode only when the second entry matches; the close step sends the entry to turn the mode
 * off. Each change of step goes through update, which clears the field and swaps the title, the
 * tips and the forgot-password link. A successful server reply updates the account manager,
 * returns RESULT_OK and finishes.
 */
package qsbk.app.remix.ui.adolescent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.RequestBuilder;

import com.jkb.vcedittext.VerificationCodeEditText;

import account.UserHelper;

import java.util.Objects;

import app.config.ToastUtils2;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

import app.live.starter.AccountManager;

public class AdolescentModePasswordActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvTips;
    private VerificationCodeEditText etPassword;
    private TextView btnSubmit;
    private View containerForget;

    /**
     * Step codes passed in the "type" extra; AGAIN is reached only from SET, inside this screen.
     */
    public static final int TYPE_PASSWORD_SET = 0;
    public static final int TYPE_PASSWORD_AGAIN = 1;
    public static final int TYPE_PASSWORD_CLOSE = 2;

    /**
     * Current step; initData overwrites it from the intent and keeps SET when the extra is absent.
     */
    private int type = TYPE_PASSWORD_SET;
    /**
     * First entry from the set step, compared against the confirm entry.
     */
    private String cachedPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_adolescent_mode_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void initView() {
        setUp();
        hideHeaderDivider();

        tvTitle = (TextView) findViewById(R.id.title);
        tvTips = (TextView) findViewById(R.id.message);
        etPassword = (VerificationCodeEditText) findViewById(R.id.password);
        btnSubmit = (TextView) findViewById(R.id.positive);
        containerForget = findViewById(R.id.container_forget);

        etPassword.requestFocus();
        etPassword.requestFocusFromTouch();
        etPassword.setOnVerificationCodeChangedListener(new com.jkb.vcedittext.VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onInputCompleted(CharSequence s) {
                // Only the confirm step shows the mismatch tip; a complete entry that differs from
                // the cached one reveals it.
                if (type == TYPE_PASSWORD_AGAIN) {
                    setVisible(tvTips, !s.toString().equals(cachedPassword));
                }
            }

            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Submit stays disabled until exactly four digits are entered: three digits keep
                // it off, four turn it on. In the confirm step the mismatch tip shows only for a
                // full entry that differs, and it hides again as soon as a digit is removed.
                btnSubmit.setEnabled(s.length() == 4);
                if (type == TYPE_PASSWORD_AGAIN) {
                    setVisible(tvTips, btnSubmit.isEnabled() && !s.toString().equals(cachedPassword));
                }
            }
        });

        btnSubmit.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            // SET stores the entry and advances to AGAIN, where update clears the field. A
            // mismatching AGAIN entry does nothing on submit beyond the visible tip. CLOSE sends
            // the entry without any local check.
            if (type == TYPE_PASSWORD_SET) {
                cachedPassword = getPassword();
                type = TYPE_PASSWORD_AGAIN;
                update();
            } else if (type == TYPE_PASSWORD_AGAIN) {
                if (getPassword().equals(cachedPassword)) {
                    onRequest(true);
                }
            } else if (type == TYPE_PASSWORD_CLOSE) {
                onRequest(false);
            }
        });

        findViewById(R.id.btn_forget_pwd).setOnClickListener(v -> {
            ClickTracker.onClick(v);
            WebActivity.launch(getActivity(), "https://static.videoapp.example/auto-tool/richText/5e49f6669f8e2a1ac6c089cf.html", getString(R.string.register_forget_pwd));
        });
    }

    private String getPassword() {
        // Throws a NullPointerException if the field has no text object.
        return Objects.requireNonNull(etPassword.getText()).toString();
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", type);
        update();
    }

    private void update() {
        switch (type) {
            case TYPE_PASSWORD_SET:
                tvTitle.setText(R.string.adolescent_mode_password_set);
                etPassword.setText("");
                tvTips.setText(R.string.adolescent_mode_password_tips);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.text_color_title));
                tvTips.setVisibility(View.VISIBLE);
                containerForget.setVisibility(View.GONE);
                break;
            case TYPE_PASSWORD_AGAIN:
                tvTitle.setText(R.string.adolescent_mode_password_again);
                etPassword.setText("");
                tvTips.setText(R.string.adolescent_mode_password_error);
                tvTips.setTextColor(Color.parseColor("#FF4F4F"));
                // INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump
                // when a mismatch reveals it.
                tvTips.setVisibility(View.INVISIBLE);
                containerForget.setVisibility(View.GONE);
                break;
            case TYPE_PASSWORD_CLOSE:
                tvTitle.setText(R.string.adolescent_mode_password_close);
                etPassword.setText("");
                tvTips.setText(R.string.adolescent_mode_password_close_tips);
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.text_color_title));
                tvTips.setVisibility(View.VISIBLE);
                containerForget.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A mode of true enables and false disables; it is sent as switch 1 or 0 along with the user's
     * origin, the user's ID and the typed password. Only the success path is handled here: it
     * toasts the reply's err_msg, stores the new mode locally and returns RESULT_OK to the caller.
     */
    private void onRequest(boolean mode) {
        RequestBuilder.post("https://api.videoapp.example/v1/user/youngboys/switch")
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .param("password", getPassword())
                .param("switch", mode ? "1" : "0")
                .onSuccess(object -> {
                    ToastUtils2.Short(object.optString("err_msg"));
                    AccountManager.getInstance().setAdolescentMode(mode);

                    setResult(RESULT_OK);
                    finish();
                })
                .request();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before every finish, including the one after a successful
        // request.
        KeyBoardUtils.hideSoftInput(this, etPassword);
        super.finish();
    }

    public static void launch(Activity activity) {
        launch(activity, TYPE_PASSWORD_SET);
    }

    public static void launch(Activity activity, int type) {
        launch(activity, type, 0);
    }

    /**
     * Starts for a result so the caller can react to RESULT_OK; the shorter overloads use request
     * code 0 and the set step.
     */
    public static void launch(Activity activity, int type, int code) {
        Intent intent = new Intent(activity, AdolescentModePasswordActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, code);
    }
}
