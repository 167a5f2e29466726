/*
 * Builds the withdraw screen from the earnings the server sends, then guards and submits withdraw
 * and exchange requests. initView restores the stored account and rule flag and wires the clicks.
 * initData fills the fields that both dialogs read. A withdraw passes through toWithdraw's checks,
 * then the confirm dialog, then submit, which reloads initData on success. onActivityResult
 * refreshes the account after binding and continues into verification once the notice is accepted.
 */
package qsbk.app.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

import account.UserHelper;
import app.config.AccountStore;
import app.config.ToastUtils2;
import net.RequestBuilder;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.pay.R;
import qsbk.app.pay.databinding.PayWithdrawActivityBinding;
import qsbk.app.pay.databinding.PayWithdrawDialogBinding;
import qsbk.app.pay.databinding.PayWithdrawDiamondDialogBinding;
import qsbk.app.pay.ui.auth.AuthManager;
import qsbk.app.pay.ui.auth.AuthNoticeActivity;

/**
 * The withdraw screen (/pay/withdraw, from UserInfoProvider.toWithdraw and the "withdraw" banner),
 * written from its layout pay_withdraw_activity, its two dialogs and the screens beside it: the
 * earnings the server keeps (available, today, total), the payout account bound in BindingActivity,
 * the withdraw rule to be read first (AccountStore.withdrawReadRule), withdrawing the available
 * money to that account or exchanging part of it for diamonds, the help and notice pages and the
 * records. Withdrawing needs real-name verification: an unverified user gets the verification
 * notice (AuthNoticeActivity) and then the verification itself.
 */
@Route(path = "/pay/withdraw")
public class WithdrawActivity extends BaseActivity {

    private static final String WITHDRAW_INFO = "https://live.app.example/user/withdrawinfo";
    private static final String WITHDRAW = "https://pay.service.example/v1/withdraw";
    private static final String EXCHANGE = "https://pay.service.example/v1/exchange";
    private static final int REQUEST_CODE_BIND = 1001;
    private static final int REQUEST_CODE_AUTH = 1002;

    private PayWithdrawActivityBinding mBinding;
    /**
     * This is the available amount from the last successful initData. It is 0 before that, so
     * toWithdraw refuses and the exchange dialog rejects every amount.
     */
    private double mAvailable;
    /**
     * The fee is this fraction of the withdrawn amount.
     */
    private double mFeeRate;
    /**
     * This rate is only shown in the exchange tips; the server does the conversion.
     */
    private int mExchangeRate;
    /**
     * These URLs stay null until initData succeeds, so an earlier click passes a null extra.
     */
    private String mHelpUrl;
    private String mNoticeUrl;

    @Override
    public int getLayoutId() {
        return R.layout.pay_withdraw_activity;
    }

    @Override
    public void initView() {
        // The binding attaches to the already inflated root, because BaseActivity sets the content
        // from getLayoutId.
        mBinding = PayWithdrawActivityBinding.bind(findViewById(R.id.fl_withdraw));
        setTitle(getString(R.string.pay_withdraw));
        setUp();
        showAccount();
        // The rule checkbox is restored from the stored flag, and each toggle stores the new
        // state.
        mBinding.ivReadRule.setSelected(AccountStore.INSTANCE.getWithdrawReadRule());
        mBinding.llReadRule.setOnClickListener(v -> {
            boolean read = !mBinding.ivReadRule.isSelected();
            mBinding.ivReadRule.setSelected(read);
            AccountStore.INSTANCE.setWithdrawReadRule(read);
        });
        // The bind result is handled in onActivityResult, which re-reads the account.
        mBinding.bindRel.setOnClickListener(v -> BindingActivity.launch(this, REQUEST_CODE_BIND));
        mBinding.tvWithdrawRecord.setOnClickListener(v -> ARouter.getInstance().build("/pay/withdraw/record").navigation(this));
        mBinding.withdrawHelp.setOnClickListener(v -> startActivity(new Intent(this, WithdrawHelpActivity.class).putExtra("url", mHelpUrl)));
        mBinding.llNotice.setOnClickListener(v -> startActivity(new Intent(this, WithdrawNoticeActivity.class).putExtra("url", mNoticeUrl)));
        mBinding.authHelp.setOnClickListener(v -> AuthNoticeActivity.start(this));
        mBinding.payWithdrawView.setOnClickListener(v -> toWithdraw());
        mBinding.withdrawDiamondView.setOnClickListener(v -> showExchangeDialog());
    }

    @Override
    public void initData() {
        RequestBuilder.url(WITHDRAW_INFO)
                .lifecycle(this)
                .onSuccess(json -> {
                    // The numbers are kept for the dialogs' arithmetic, while the displayed texts
                    // are the server's own strings.
                    mAvailable = json.optDouble("available");
                    mFeeRate = json.optDouble("fee_rate");
                    mExchangeRate = json.optInt("exchange_rate");
                    mHelpUrl = json.optString("help_url");
                    mNoticeUrl = json.optString("notice_url");
                    mBinding.tvAvailableMoney.setText(json.optString("available"));
                    mBinding.tvMoneyToday.setText(json.optString("today"));
                    mBinding.tvMoneyTotal.setText(json.optString("total"));
                    String notice = json.optString("notice");
                    mBinding.tvNotice.setText(notice);
                    setGone(mBinding.llNotice, !TextUtils.isEmpty(notice));
                })
                .request();
    }

    /** The bound payout account, or the "not bound" hint. */
    private void showAccount() {
        // The account and name are stored per user id, so each login sees its own bound account.
        String account = AccountStore.INSTANCE.getAlipayCount(UserHelper.getUserId());
        boolean bound = !TextUtils.isEmpty(account);
        mBinding.etWithdrawAccount.setText(account);
        mBinding.etWithdrawName.setText(AccountStore.INSTANCE.getAlipayName(UserHelper.getUserId()));
        setGone(mBinding.payNotBindTv, !bound);
    }

    /** Verified (asked of the server when not known here), rule read, account bound, money there: the confirm dialog. */
    private void toWithdraw() {
        // When verification is unknown or missing, the server is asked and toWithdraw runs again.
        // A verified user continues through the checks, an unverified one gets the notice screen,
        // and without a user nothing happens.
        User user = UserHelper.getUser();
        if (user == null || !user.isVerified()) {
            AuthManager.requestAuthInfo(() -> {
                User current = UserHelper.getUser();
                if (current != null && current.isVerified()) {
                    // This recursion ends because the user is verified this time and passes the
                    // first check.
                    toWithdraw();
                } else if (current != null) {
                    AuthNoticeActivity.start(this);
                }
            });
            return;
        }
        if (!mBinding.ivReadRule.isSelected()) {
            ToastUtils2.Short(R.string.pay_withdraw_read_rule_first);
            return;
        }
        // The account is read from the store, not from the text field.
        if (TextUtils.isEmpty(AccountStore.INSTANCE.getAlipayCount(UserHelper.getUserId()))) {
            BindingActivity.launch(this, REQUEST_CODE_BIND);
            return;
        }
        if (mAvailable <= 0) {
            ToastUtils2.Short(R.string.pay_withdraw_no_money);
            return;
        }
        showWithdrawDialog();
    }

    private void showWithdrawDialog() {
        // The amount is captured now, so a reload while the dialog is open doesn't change what is
        // submitted.
        final double money = mAvailable;
        // The fee is rounded to cents, for example 12.34 at rate 0.01 gives 12.34 * 0.01 * 100 =
        // 12.34, rounded to 12, which is 0.12.
        double fee = Math.round(money * mFeeRate * 100) / 100.0;
        PayWithdrawDialogBinding binding = PayWithdrawDialogBinding.inflate(getLayoutInflater());
        binding.tvMoney.setText(String.valueOf(money));
        binding.tvFee.setText(String.valueOf(fee));
        // In the same example, (12.34 - 0.12) * 100 = 1222, so 12.22 is received.
        binding.tvAcutal.setText(String.valueOf(Math.round((money - fee) * 100) / 100.0));
        binding.tvAlipay.setText(AccountStore.INSTANCE.getAlipayCount(UserHelper.getUserId()));
        binding.tvName.setText(AccountStore.INSTANCE.getAlipayName(UserHelper.getUserId()));
        Dialog dialog = new Dialog(this);
        dialog.setContentView(binding.getRoot());
        binding.cancel.setOnClickListener(v -> dialog.dismiss());
        binding.confirm.setOnClickListener(v -> {
            dialog.dismiss();
            submit(WITHDRAW, money, R.string.pay_withdraw_submitted);
        });
        dialog.show();
    }

    private void showExchangeDialog() {
        PayWithdrawDiamondDialogBinding binding = PayWithdrawDiamondDialogBinding.inflate(getLayoutInflater());
        binding.tvTips.setText(getString(R.string.pay_exchange_tips, mExchangeRate));
        Dialog dialog = new Dialog(this);
        dialog.setContentView(binding.getRoot());
        // This fills in the whole available amount.
        binding.tvExchangeAll.setOnClickListener(v -> binding.etMoney.setText(String.valueOf(mAvailable)));
        binding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        binding.tvConfirm.setOnClickListener(v -> {
            double money;
            try {
                // Unparsable input becomes 0, which is then rejected; only amounts in (0,
                // mAvailable] are sent.
                money = Double.parseDouble(binding.etMoney.getText().toString());
            } catch (NumberFormatException e) {
                money = 0;
            }
            if (money <= 0 || money > mAvailable) {
                ToastUtils2.Short(R.string.pay_withdraw_no_money);
                return;
            }
            dialog.dismiss();
            submit(EXCHANGE, money, R.string.pay_exchange_done);
        });
        dialog.show();
    }

    /** Sends the amount; on success the earnings are asked for again. */
    private void submit(String url, double money, int doneRes) {
        // On success the earnings are reloaded, so the available amount and the dialogs follow the
        // server.
        RequestBuilder.post(url)
                .lifecycle(this)
                .param("money", String.valueOf(money))
                .onSuccess((JSONObject json) -> {
                    ToastUtils2.Short(doneRes);
                    initData();
                })
                .request();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BIND) {
            showAccount();
        } else if (requestCode == AuthNoticeActivity.REQ_CODE_NOTICE) {
            // An accepted notice leads into the verification screen that fits the user's stored
            // state.
            AuthManager.toAuth(this, REQUEST_CODE_AUTH);
        }
    }
}
