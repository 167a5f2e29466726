/*
 * Lists the saved login accounts and lets the user switch to one, delete one or add another.
 * updateAdapterData reads the list from LoginDataManager into the adapter on every resume and
 * after each change, and the edit action toggles the adapter's editing mode. A switch posts a
 * request after 200 ms; on success the old account state is cleared, the chosen user and token
 * become current, and the configuration is reloaded. Deleting the current account either switches
 * to the first remaining one or logs out and opens login. Login results come back through
 * onActivityResult under request code 1001.
 */
package qsbk.app.remix.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Route;

import account.UserHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.LoginDataManager;
import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.config.CollectionUtils;
import app.config.ConfigManager;

import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.LocalBroadcastManagerHelper;
import qsbk.app.remix.R;
import qsbk.app.remix.R.id;
import qsbk.app.remix.ui.DialogToLoginActivity;
import qsbk.app.remix.ui.adapter.AccountManageAdapter;

import com.bytedance.applog.tracker.ClickTracker;

import app.page.LoginData;
import app.page.LoginDataList;

import app.live.starter.AccountManager;
import app.live.starter.LaunchConfigHelper;
import app.live.starter.AppNavigator;

import com.alibaba.android.arouter.launcher.ARouter;
import analytics.RemixStat;
import guide.GuideManager;

/**
 * 功能:多账号管理页面
 */
@Route(path = "/user/account/manage")
public class AccountManageActivity extends BaseActivity {
    /**
     * Request code for the login dialog; onActivityResult closes the page on any result under this
     * code.
     */
    private static final int REQUEST_CODE_TO_LOGIN_DIALOG = 10001;

    private RecyclerView mRecyclerView;
    private AccountManageAdapter mAdapter;
    private TextView mTvEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    /**
     * Fills the list, then listens for the force-logout action. The receiver builds a LoginData of
     * type 0 from the current user and token, deletes the matching entry from storage and from the
     * adapter data, and redraws the whole list.
     */
    @Override
    public void initData() {
        updateAdapterData();
        LocalBroadcastManagerHelper.get(this).setReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final LoginData data = new LoginData(AccountManager.getInstance().getUser(), AccountManager.getInstance().getToken(), 0);
                LoginDataManager.getInstance().deleteLoginData(data);
                mAdapter.getData().remove(data);
                notifyAdapterDataSetChanged();
            }
        }).register("qsbk.app.FORCE_LOGOUT");
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setUp();
        setTitle(getResources().getString(R.string.account_manage));
        mTvEdit = findViewById(R.id.tv_action);
        mTvEdit.setText(R.string.user_count_edit);
        mTvEdit.setVisibility(View.VISIBLE);
        // The label is chosen from the state before reverseEditing flips it: leaving edit mode
        // shows the edit text again, and entering it shows the done text.
        mTvEdit.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            if (mAdapter != null) {
                mTvEdit.setText(mAdapter.isEditing() ? R.string.user_count_edit : R.string.crop__done);
                mAdapter.reverseEditing();
                notifyAdapterDataSetChanged();
            }
        });
        mRecyclerView = findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new AccountManageAdapter(this);
        // Tapping the current account does nothing; any other row hides its delete button and
        // starts a delayed switch.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!AccountManager.getInstance().isCurrentLoginUser(mAdapter.getItem(position))) {
                setGone(mAdapter.getViewByPosition(position, R.id.tv_delete));
                switchAccount(position);
            }
        });
        // Both the edit control and the delete button remove the row's account.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.view_edit || view.getId() == R.id.tv_delete) {
                deleteLoginData(position);
            }
        });
        // The footer is inflated with no parent, hence the lint suppression. Its add-account entry
        // opens login for a result.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_account_manage_footer, null);
        View addAccountView = footerView.findViewById(R.id.fl_add_account);
        addAccountView.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            navToAddAccount();
        });
        mAdapter.addFooterView(footerView);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is used both by the add-account login and by the login opened after the last
        // account is deleted. The list is refreshed if login succeeded or accounts remain; with no
        // success and an empty list the page closes.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK || !mAdapter.getData().isEmpty()) {
                //刷新列表
                refreshAccountList();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_TO_LOGIN_DIALOG) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // Hides any switching dialog still shown, reloads the list, and closes the page once no
        // user is logged in.
        super.onResume();
        hideSavingDialog();
        //每次页面显示都刷新一次
        refreshAccountList();
        //未登录时关闭页面
        if (!UserHelper.get().isLogin()) {
            finish();
        }
    }

    /**
     * Reloads from storage and leaves editing mode, resetting the label to match.
     */
    private void refreshAccountList() {
        updateAdapterData();
        mAdapter.setEditing(false);
        mTvEdit.setText(R.string.user_count_edit);
    }

    public void switchAccount(int index) {
        switchAccount(index, false);
    }

    /**
     * The stat records the user being switched away from. The flag is true only from the delete
     * path, and it is read only on failure.
     */
    public void switchAccount(int index, boolean finishCurrentIfSuccess) {
        RemixStat.statSwitchAccount(UserHelper.getUser());
        postDelayed(() -> switchAccountDirectly(index, finishCurrentIfSuccess), 200L);
    }

    private void switchAccountDirectly(int index, final boolean finishCurrentIfSuccess) {
        // The index is resolved when the delayed task runs, not when the row was tapped; a null
        // item ends the call without a request.
        final LoginData data = mAdapter.getItem(index);
        if (data == null) {
            return;
        }
        RequestBuilder.post("https://api.app.example/v1/user/alteracc")
                .lifecycle(this)
                .tag("Third_Part_Login")
                .silent()
                .header("Source", "android_" + DeviceInfo.getSystemVersion())
                .params(() -> {
                    Map<String, String> param = new HashMap<>();
                    param.put("ntoken", data.token);
                    param.put("nsource", data.user.getOriginStr());
                    param.put("nsource_id", data.user.getOriginIdStr());
                    param.put("npush_name", AccountStore.INSTANCE.getPushName());
                    param.put("npush_token", AccountStore.INSTANCE.getPushToken());
                    String lastLoginUid = AccountStore.INSTANCE.getLastLoginUid();
                    if (!TextUtils.isEmpty(lastLoginUid))
                        param.put("pre", lastLoginUid);
                    return param;
                })
                .onPreExecute(() -> runOnActive(() -> showSavingDialog(R.string.account_switching)))
                .onSuccessCallback(response -> {
                    ToastUtils2.Long(R.string.account_switch_success);
                    //获取新的TOKEN，更新到当前用户，如果为空则不更新
                    final String simpleDataStr = response.getSimpleDataStr("newToken");
                    if (!TextUtils.isEmpty(simpleDataStr)) {
                        LoginDataManager.getInstance().updateToken(AccountManager.getInstance().getUser(), simpleDataStr);
                    }
                    final String userSig = response.getSimpleDataStr("usersig");
                    if (!TextUtils.isEmpty(userSig)) {//更新用户数据中的usersig
                        data.user.trtcUserSig = userSig;
                    }
                    // 清理原来的数据
                    AccountManager.getInstance().clearAccount(false, false);
                    AccountManager.getInstance().setUser(data.user);
                    //刷新下TOKEN
                    final String ntoken = response.getSimpleDataStr("nrenew_token");
                    if (!TextUtils.isEmpty(ntoken)) {
                        AccountManager.getInstance().setToken(ntoken);
                        LoginDataManager.getInstance().updateToken(data.user, ntoken);
                    } else {
                        AccountManager.getInstance().setToken(data.token);
                    }
                    // The configuration is then reloaded and the new uid is stored as the last
                    // login. The list is reloaded so the current-account marker moves.
                    ConfigManager.instance().deleteConfigAndUpdate();
                    AccountStore.INSTANCE.setLastLoginUid(data.user.getPlatformIdStr());
                    updateAdapterData();
                    //重置默认直播分享渠道设置
                    switch (data.type) {
                        case 1:
                            AccountStore.INSTANCE.setLivePushDefaultSharePlatform(2);
                            break;
                        case 2:
                            AccountStore.INSTANCE.setLivePushDefaultSharePlatform(3);
                            break;
                        case 3:
                            AccountStore.INSTANCE.setLivePushDefaultSharePlatform(5);
                            break;
                    }
                    // 检查用户初始化状态
                    GuideManager.setState(this, UserHelper.getUserId());
                    // 拉取配置
                    LaunchConfigHelper.update(this);
                    User user = data.user;
                    RemixStat.statSwitchAccountSuccess(user != null ? user.loginType : "");
                })
                .onFailed((code, message) -> {
                    // With code -407 the chosen account is dropped from storage and the list, and
                    // the login dialog shows the message. Other codes only show a snackbar.
                    if (code == -407) {
                        LoginDataManager.getInstance().deleteLoginData(data);
                        mAdapter.removeItem(index);
                        showLoginDialog(message);
                    } else {
                        showSnackbar(message);
                    }
                    // The flag is set only when the current account was already deleted, so a
                    // failed switch leaves no account to keep and the user is logged out.
                    if (finishCurrentIfSuccess) {
                        AccountManager.getInstance().logout();
                    }
                    RemixStat.statSwitchAccountFail("", message);
                })
                .onFinished(this::hideSavingDialog)
                .request();
    }

    private void showLoginDialog(String tips) {
        // The dialog opens only while the app is in the foreground.
        if (!AppServices.getInstance().isAppRunInBackground())//app在前台运行
            DialogToLoginActivity.launch(getActivity(), tips, REQUEST_CODE_TO_LOGIN_DIALOG);
    }

    /**
     * The row is removed from storage and the adapter before checking whether it was the current
     * account. If it was and others remain, the first one at position 0 is chosen with the flag
     * set; if none remain, the user is logged out and login opens under 1001. The toast is shown
     * in every case once the null check passes.
     */
    private void deleteLoginData(int position) {
        final LoginData data = mAdapter.getItem(position);
        if (data == null || data.user == null) {
            RemixLogger.w("deleteLoginData: loginData or loginData.user is null, return");
            return;
        }
        LoginDataManager.getInstance().deleteLoginData(data);
        mAdapter.removeItem(position);
        if (AccountManager.getInstance().isCurrentLoginUser(data)) {
            if (CollectionUtils.isNotNullAndEmpty(mAdapter.getData())) {
                //如果是当前登录用户，则切换至第一个
                switchAccount(0, true);
            } else {
                //删除的是当前登录用户且没有剩余账号，则退出登录并跳转登录页
                AccountManager.getInstance().logout();
                AppNavigator.toLogin(this, 1001);
            }
        }
        ToastUtils2.Long(R.string.comment_delete_success);
    }

    private void navToAddAccount() {
        // Opens the login route with from=1 under request code 1001, so returning here refreshes
        // the list.
        ARouter.getInstance().build("/user/login")
                .withInt("from", 1)
                .navigation(this, 1001);
    }

    /**
     * A missing or empty stored list is passed to the adapter as null.
     */
    private void updateAdapterData() {
        final LoginDataList loginDataList = LoginDataManager.getInstance().getLoginDataList();
        if (loginDataList != null && CollectionUtils.isNotNullAndEmpty(loginDataList.feeds)) {
            mAdapter.setData(loginDataList.feeds);
        } else {
            mAdapter.setData(null);
        }
    }

    /**
     * Redraws every row at once, hence the lint suppression.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void notifyAdapterDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
