/*
 * Collects a withdrawal account and a holder name, asks for confirmation, then posts both to the
 * binding endpoint. Clicking confirm_tv checks that neither field is empty, showWarnDialog asks
 * the user to confirm, and its positive button calls bind. When the server reports err 0, the pair
 * is stored for the current user in AccountStore, RESULT_OK goes back to the caller that used
 * launch, and the screen closes. Any other outcome leaves the screen open with the entered text.
 */
package qsbk.app.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.RequestBuilder;

import account.UserHelper;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.ToastUtils2;

import org.json.JSONObject;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.pay.R;

import com.bytedance.applog.tracker.ClickTracker;

public class BindingActivity extends BaseActivity {

    public TextView confirm_tv;
    public EditText et_withdraw_account;
    public EditText et_withdraw_name;

    /**
     * Starts the screen for a result, so the caller's onActivityResult receives RESULT_OK for
     * REQUEST_CODE only after a successful bind.
     */
    public static void launch(Activity activity, int REQUEST_CODE) {
        Intent intent = new Intent(activity, BindingActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Sends the current text of both fields as the account and name params. A response counts as
     * success only when optInt reads err as 0, which also happens when err is absent; any other
     * value makes the callback do nothing.
     */
    public void bind() {
        RequestBuilder.post("https://api.example/user/bind/account")
                .param("account", et_withdraw_account.getText().toString())
                .param("name", et_withdraw_name.getText().toString())
                .onSuccess(new RequestBuilder.OnSuccessListener() {
                    @Override
                    public void call(JSONObject data) {
                        if (data.optInt("err") == 0) {
                            ToastUtils2.Short(R.string.auth_bind_success);
                            String account = et_withdraw_account.getText().toString();
                            String name = et_withdraw_name.getText().toString();
                            // Both values are saved under the current user id.
                            AccountStore.INSTANCE.setAlipayCount(UserHelper.getUserId(), account);
                            AccountStore.INSTANCE.setAlipayName(UserHelper.getUserId(), name);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }).request();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_binding_account_activity;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(getString(R.string.pay_account_bind_now));
        setUp();
        et_withdraw_account = findViewById(R.id.et_withdraw_account);
        et_withdraw_name = findViewById(R.id.et_withdraw_name);
        confirm_tv = findViewById(R.id.confirm_tv);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // The checks run in order, and the first empty field shows its own toast and
                // stops, so the dialog appears only when both fields have text. Whitespace-only
                // input passes, because TextUtils.isEmpty checks only the length.
                if (TextUtils.isEmpty(et_withdraw_account.getText().toString())) {
                    ToastUtils2.Long(getString(R.string.pay_withdraw_fill_in_account));
                    return;
                }
                if (TextUtils.isEmpty(et_withdraw_name.getText().toString())) {
                    ToastUtils2.Long(getString(R.string.pay_withdraw_fill_in_name));
                    return;
                }
                showWarnDialog();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    public void showWarnDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                bind();
            }
        };
        builder.message(getString(R.string.auth_bind_alipay))
                .positiveAction(getString(R.string.pay_withdraw_confirm))
                .negativeAction(getString(R.string.pay_withdraw_give_up));
        AppServices.showDialogFragment(this, builder);
    }

}
