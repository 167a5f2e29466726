/*
 * Collects feedback text and an optional contact, and also serves as a hidden debug console.
 * Submitting trims both fields, hides the keyboard and saves a non-empty contact, then checks
 * whether the text is a local "@@" command. A command runs on the spot and nothing is sent; it can
 * switch domains, the push source or the play protocol, toggle live info, open diagnosis or config
 * screens, or open a web page. Other text is posted. The reply either carries a debug action
 * (inspect mode, or an API switch followed by logout) or a message shown in a dialog that closes
 * the screen.
 */
package qsbk.app.remix.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.DomainManager;
import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.ToastUtils2;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.widget.CommonEditText;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.remix.R;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import com.bytedance.applog.tracker.ClickTracker;

@Route(path = "/me/feedback")
public class FeedbackActivity extends BaseActivity {

    private CommonEditText mContentEt;
    private CommonEditText mContactEt;
    private LinearLayout llSubmit;
    private TextView tvHeader;

    private void doChangeLivePlayProtocolRequirement(String command) {
        AccountStore.INSTANCE.setLivePlayProtocol(command);
        ToastUtils2.Short("已切换为 " + command);
    }

    private void doChangeLiveSource(String command) {
        // Only the two exact push-source commands reach here; they store source "2" and "1"
        // respectively.
        if (command.equals("@@jinshan")) {
            AccountStore.INSTANCE.setLivePushSource("2");
            ToastUtils2.Short("推流切换到金山");
        } else if (command.equals("@@qiniu")) {
            AccountStore.INSTANCE.setLivePushSource("1");
            ToastUtils2.Short("推流切换到七牛");
        }
    }

    private boolean doDebugAction(BaseResponse response) {
        int code = response.getSimpleDataInt("code");
        int status = response.getSimpleDataInt("status");
        if (code == 1) {
            doInspect(status);
            return true;
        } else if (code == 2) {
            String url = response.getSimpleDataStr("data");
            if (!TextUtils.isEmpty(url) && url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            doTestServer(status, url);
            return true;
        }
        return false;
    }

    private void doFeedback() {
        String content = mContentEt.getText().toString().trim();
        String contact = mContactEt.getText().toString().trim();
        hideInputBox();
        saveContact(contact);

        // Empty text only shows a hint, and a recognised command is handled locally and never
        // posted.
        if (TextUtils.isEmpty(content)) {
            showSnackbar(getString(R.string.fb_empty));
        } else if (!doInnerCommandAction(content)) {
            // Submit stays disabled while the request runs and is re-enabled when it finishes,
            // which blocks duplicate posts.
            llSubmit.setClickable(false);
            RequestBuilder
                    .post("https://api.app-host.example/v1/feedback/add")
                    .param("content", content)
                    .param("contact", contact)
                    .onSuccessCallback(response -> {
                        if (doDebugAction(response)) {
                            // Code 2 starts a logout that finishes the screen itself, so only code
                            // 1 closes it here.
                            if (response.getSimpleDataInt("code") != 2) {
                                finish();
                            }
                            return;
                        }

                        String msg = response.getSimpleDataStr("msg");
                        // No dialog is shown once the activity is already finishing.
                        if (!isFinishing()) {
                            showDialog(msg);
                        }
                    })
                    .onFinished(() -> {
                        llSubmit.setClickable(true);
                    })
                    .request();
        }
    }

    private boolean doInnerCommandAction(String command) {
        if (command == null) {
            return false;
        }
        // Most commands must match exactly, but the info, diagnosis, ping and protocol ones ignore
        // case. "@@livetest" and "@@openweb " match by prefix, so "@@livetest2" passes "livetest2"
        // on.
        if (command.equals("@@remixconfig") || command.equals("@@config")) {
            doRemixConfig();
        } else if (command.equals("@@live") || command.startsWith("@@livetest")) {
            doLiveTest(command.replace("@@", ""));
        } else if (command.equals("@@jinshan") || command.equals("@@qiniu")) {
            doChangeLiveSource(command);
        } else if (command.equalsIgnoreCase("@@liveinfo")) {
            doLiuPengRequirement();
        } else if (command.equalsIgnoreCase("@@netdiagnosis") || command.equalsIgnoreCase("@@rtmpping") || command.equalsIgnoreCase("@@ping")) {
            doNetworkDiagnosisRequirement();
        } else if (command.equalsIgnoreCase("@@hdl") || command.equalsIgnoreCase("@@rtmp")) {
            doChangeLivePlayProtocolRequirement(command.replace("@@", ""));
        } else if (command.startsWith("@@openweb ")) {
            doOpenWeb(command.replace("@@openweb ", ""));
        } else {
            return false;
        }
        return true;
    }

    private void doInspect(int status) {
        // Status 0 turns inspect mode off, and any other value turns it on.
        if (status == 0) {
            AccountStore.INSTANCE.setInspectMode("inspect_off");
            ToastUtils2.Short(getString(R.string.fb_turn_off_inspect));
        } else {
            AccountStore.INSTANCE.setInspectMode("inspect_on");
            ToastUtils2.Short(getString(R.string.fb_turn_on_inspect));
        }
    }

    private void doLiuPengRequirement() {
        AccountStore configPreferences = AccountStore.INSTANCE;
        boolean showLiveInfo = configPreferences.getShowLiveInfo();
        ToastUtils2.Short(showLiveInfo ? "不显示了" : "切为显示");
        // The toast describes the new state, which is the opposite of the value just read.
        configPreferences.setShowLiveInfo(!showLiveInfo);
    }

    private void doLiveTest(String command) {
        String domain = "https://live.app-host.example";
        DomainManager.setLiveDomain(domain.replace("live", command));
        // Only "live" restores the main API host; every test command points the API at the test
        // host.
        DomainManager.setApiDomain("live".equals(command) ? "https://api.app-host.example" : "https://test1.app-host.example");
        // Test commands move payments to the test path, and "live" moves them back.
        if (command.startsWith("livetest")) {
            DomainManager.setPayDomain("https://pay.app-host.example/paytest");
        } else if ("live".equals(command)) {
            DomainManager.setPayDomain("https://pay.app-host.example");
        }
        ToastUtils2.Short("直播已切换到`" + command + "`环境");
    }

    private void doLogout() {
        AppNavigator.logout();
        // RESULT_OK tells the caller that the user has logged out.
        setResult(RESULT_OK);
        finish();
    }

    private void doNetworkDiagnosisRequirement() {
        ARouter.getInstance().build("/live/diagnosis/config").navigation();
    }

    private void doOpenWeb(String url) {
        WebActivity.launch(this, url);
    }

    private void doRemixConfig() {
        ARouter.getInstance().build("/live/network/config").navigation();
    }

    private void doTestServer(int status, String url) {
        // The domain is set from url whatever the status; status only picks the toast text before
        // the session is ended.
        DomainManager.setApiDomain(url);
        if (status == 0) {
            ToastUtils2.Short(getString(R.string.fb_turn_off_testserver));
        } else {
            ToastUtils2.Short(getString(R.string.fb_turn_on_testserver));
        }
        toLogout();
    }

    private void hideInputBox() {
        KeyBoardUtils.hideSoftInput(this);
    }

    private void saveContact(String contact) {
        // A blank contact leaves the stored one untouched, so the earlier contact is kept.
        if (!TextUtils.isEmpty(contact)) {
            AccountStore.INSTANCE.setFeedbackContact(contact);
        }
    }

    private void setContact() {
        String contact = AccountStore.INSTANCE.getFeedbackContact();
        // Prefills the contact field with the last saved contact.
        if (!TextUtils.isEmpty(contact)) {
            mContactEt.setText(contact);
        }
    }

    //设置 Header
    private void setHeader() {
        User user = AccountManager.getInstance().getUser();
        String name = getString(R.string.fb_hello);
        // The user's name is wrapped in corner brackets; without a user or a name, the generic
        // greeting string is used.
        if (user != null && !TextUtils.isEmpty(user.name)) {
            name = "「" + user.name + "」";
        }
        String header = String.format(getResources().getString(R.string.fb_header), name);
        tvHeader.setText(header);
    }

    private void showDialog(String message) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Confirming the message closes the whole activity as well as the dialog.
                FeedbackActivity.this.finish();
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.message(message).positiveAction(getString(R.string.fb_confirm));
        AppServices.showDialogFragment(this, builder);
    }

    private void toLogout() {
        RequestBuilder.post("https://api.app-host.example/v1/user/logout")
                .tag("logout")
                .silent()
                .onPreExecute(() -> {
                    this.showSavingDialog(R.string.setting_logout_processing);
                })
                .onFinished(() -> {
                    // The local logout and the closing of the screen run in the finished callback,
                    // not the success callback.
                    this.hideSavingDialog();
                    this.doLogout();
                })
                .request();
    }

    @Override
    public void initData() {
        setHeader();
        setContact();
    }

    @Override
    public void initView() {
        mContentEt = findViewById(R.id.feedback_content);
        mContactEt = findViewById(R.id.contact);
        llSubmit = findViewById(R.id.submit);
        tvHeader = findViewById(R.id.tv_header);

        setTitle(getString(R.string.fb));
        setUp();

        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded with the tracker before the feedback is submitted.
                ClickTracker.onClick(v);
                doFeedback();
            }
        });
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Makes the window background transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
