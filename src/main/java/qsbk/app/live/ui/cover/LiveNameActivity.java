/*
 * Lets the user edit their nickname, prefilled with the current name and capped at 16 characters,
 * before going live. Submitting posts the name to the server behind a saving dialog. On success
 * the cached user is updated locally and the user is sent to the new-live screen while this
 * activity finishes.
 */
package qsbk.app.live.ui.cover;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import account.UserHelper;

import app.config.AppServices;
import app.config.MaxLengthFilter;
import app.config.ToastUtils2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.live.R;

/**
 * 更新昵称
 */
@Route(path = "/live/name", extras = 1)
public class LiveNameActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = "LiveNameActivity";

    private EditText etContent;
    private View btnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.live_name_activity;
    }

    @Override
    public void initData() {
        // The view is looked up in initView, so that must have run before this prefill; the cursor
        // is placed after the last character.
        etContent.setText(UserHelper.getUserName());
        etContent.setSelection(etContent.getText().length());
        // The filter is installed after the prefill, so it applies to later edits and shows the
        // too-long message past 16 characters.
        etContent.setFilters(new InputFilter[] {new MaxLengthFilter(16, R.string.comment_too_long)});
    }

    @Override
    public void initView() {
        AppServices.addSupportForTransparentStatusBar(findViewById(R.id.container));
        etContent = findViewById(R.id.et_content);
        etContent.requestFocus();
        etContent.requestFocusFromTouch();
        // This watcher reads btnSubmit, which is only assigned further down, so no text change may
        // fire before that assignment.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting every character disables submit, and typing again enables it.
                btnSubmit.setEnabled(s.length() > 0);
            }
        });
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            String content = etContent.getText().toString();
            // Only a truly empty string is rejected; whitespace-only names pass and are posted.
            if (!TextUtils.isEmpty(content)) {
                KeyBoardUtils.hideSoftInput(this);
                // The saving dialog opens before the request, and onFinished hides it after both
                // success and failure.
                RequestBuilder.post("https://api.app.example/v1/user/modify").param("name", content).onPreExecute(() -> showSavingDialog()).onSuccessCallback(r -> {
                    User user = AppServices.getInstance().getUserInfoProvider().getUser();
                    // With no cached user, only the server copy changes; the toast and navigation
                    // still run.
                    if (user != null) {
                        user.name = content;
                        AppServices.getInstance().getUserInfoProvider().setUser(user);
                    }
                    ToastUtils2.Short(R.string.request_committed);
                    toStartLive();
                }).onFinished(() -> hideSavingDialog()).request();
            } else {
                ToastUtils2.Short("请输入昵称");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logging out while away closes the editor on return.
        if (!AppServices.getInstance().getUserInfoProvider().isLogin()) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void toStartLive() {
        ARouter.getInstance().build("/live/new").navigation(this);
        finish();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }
}
