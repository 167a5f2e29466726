/*
 * Checks with the server whether the logged-in user may create a family and acts as an invisible
 * stop on the way to the creation page. A logged-out user is sent to login and the screen closes
 * at once. A passed check opens FamilyCreateActivity and finishes, while a failure shows the
 * server's message in a dialog that must be confirmed before the screen closes.
 */
package qsbk.app.live.ui.family;

import android.content.Intent;
import android.os.Bundle;

import net.RequestBuilder;

import app.config.AppServices;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;

/**
 * 校验能否创建家族，通过后进入创建页面
 */

public class FamilyBlankActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_blank;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        User user = AppServices.getInstance().getUserInfoProvider().getUser();
        // Both a logged-out state and a missing cached user send the user to login with request
        // code 1001; return stops the check from running.
        if (!AppServices.getInstance().getUserInfoProvider().isLogin() || user == null) {
            AppServices.getInstance().getUserInfoProvider().toLogin(getActivity(), 1001);
            finish();
            return;
        }
        RequestBuilder.get("https://live.app.example/family/create/check")
                .tag("family_create_apply")
                .silent()
                .onSuccessCallback(r -> {
                    startActivity(new Intent(getActivity(),FamilyCreateActivity.class));
                    // Finishing after the start keeps back from landing on this empty page.
                    finish();
                })
                .onFailed((errorCode, errorMessage) -> {
                    // The dialog cannot be cancelled, so the confirm button is the only way out,
                    // and it closes this activity as well.
                    DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            FamilyBlankActivity.this.finish();
                        }
                    };
                    builder.title(getString(R.string.family_warm_prompt))
                            .message(errorMessage)
                            .positiveAction(getString(R.string.family_create_i_know))
                            .setCancelable(false);
                    AppServices.showDialogFragment(getActivity(), builder);
                })
                .request();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent background keeps this blank screen from showing while the check runs or
        // the dialog is up.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

}
