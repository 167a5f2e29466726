/*
 * Shows the recharge list and pays for a chosen package. onCreate loads the packages and the
 * balance. The pay-way dialog calls doPay, which asks the server for a signed order and hands it
 * to callWechatPay or callAliPay. The Alipay result comes back from a worker thread through
 * mPayHandler into doAliPayCallback. WeChat instead sets mWechatPaying, and the next onResume
 * reports through doWechatCallback. Both end in updateBalance.
 */
package qsbk.app.pay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import analytics2.StatHelper;
import app.config.AppServices;
import app.config.ToastUtils2;
import net.RequestBuilder;
import qsbk.app.core.adapter.base.BaseViewHolder;
import qsbk.app.core.model.Diamond;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.pay.R;
import qsbk.app.pay.adapter.DiamondAdapter;

/**
 * The recharge screen: lists the diamond packages, and a chosen package is paid by WeChat (0) or
 * Alipay (1). Subclasses pay other goods through callAliPay/callWechatPay and react to the results
 * in doAliPayCallback/doWechatCallback; by default a result refreshes the balance.
 */
@Route(path = "/pay/recharge")
public class PayActivity extends BaseActivity implements ChoosePayWayDialog.PayWayListener {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String DIAMOND_LIST = "https://pay.service.example/v1/charge/list";
    private static final String BALANCE = "https://pay.service.example/v1/user/balance";
    private static final String WECHAT_CHARGE = "https://pay.service.example/v1/wxcharge/charge";
    private static final String ALI_CHARGE = "https://pay.service.example/v1/alicharge/charge";

    public final ArrayList<Diamond> mItems = new ArrayList<>();
    private RecyclerView.Adapter<BaseViewHolder> mAdapter;
    /**
     * Bound to the main looper, so the result produced on the payment thread is handled on the UI
     * thread, where toasts and views may be touched. Every message goes to doAliPayCallback and
     * counts as handled.
     */
    private final Handler mPayHandler = new Handler(Looper.getMainLooper(), msg -> {
        doAliPayCallback(msg);
        return true;
    });
    /** Set while WeChat shows its payment page; the return to this screen reports the result. */
    private boolean mWechatPaying;

    @Override
    public int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    public void initView() {
        setUp();
        setTitle(getString(R.string.pay_charge));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.pay_aty_rv);
        // Only a layout that contains the list loads packages and counts the visit; the balance is
        // shown either way.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutManager());
            mAdapter = createAdapter();
            recyclerView.setAdapter(mAdapter);
            loadDiamonds();
            statPageVisit();
        }
        updateBalance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reporting, so a later resume does not report the same payment
        // twice.
        if (mWechatPaying) {
            mWechatPaying = false;
            doWechatCallback(null);
        }
    }

    /**
     * This is an overridable hook. The default adapter is built on mItems, so loadDiamonds'
     * in-place clear and add plus its notify reach it.
     */
    public RecyclerView.Adapter<BaseViewHolder> createAdapter() {
        return new DiamondAdapter(this, mItems);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public void statPageVisit() {
        // The "from" extra is null when the launcher passed none.
        StatHelper.onEvent("mobile_charge_page_expose", "charge_entrance", getIntent().getStringExtra("from"));
    }

    /** The header's up button with the given icon. */
    public void setUp(int iconRes) {
        ImageView up = findViewById(R.id.iv_up);
        if (up != null) {
            up.setImageResource(iconRes);
        }
        // After the icon is swapped, the usual up-button setup runs.
        setUp();
    }

    private void loadDiamonds() {
        View progress = findViewById(R.id.pay_aty_pb);
        // The progress view is shown before the request and hidden when it finishes, on success or
        // failure alike.
        RequestBuilder.get(DIAMOND_LIST)
                .lifecycle(this)
                .tag("charge_list")
                .onPreExecute(() -> setVisible(progress))
                .onSuccessCallback(response -> {
                    // The "data" array is parsed into packages; a null list leaves mItems empty.
                    List<Diamond> items = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<Diamond>>() {});
                    mItems.clear();
                    if (items != null) {
                        mItems.addAll(items);
                    }
                    // This runs on every success, even an empty one, so old rows disappear.
                    mAdapter.notifyDataSetChanged();
                })
                .onFinished(() -> setGone(progress))
                .request();
    }

    /** Reloads the balance from the server into the user holder and the balance view. */
    public void updateBalance() {
        // The cached balance is shown at once, so the view isn't blank while the silent request
        // runs.
        showBalance();
        RequestBuilder.get(BALANCE)
                .lifecycle(this)
                .tag("user_balance")
                .silent()
                .onSuccessCallback(response -> {
                    // Both coin and package_coin are stored; showBalance then displays whatever
                    // the provider's getBalance returns from them.
                    AppServices.getInstance().getUserInfoProvider().setBalance(response.getSimpleDataLong("coin"), response.getSimpleDataLong("package_coin"));
                    showBalance();
                })
                .request();
    }

    private void showBalance() {
        TextView balance = findViewById(R.id.tv_balance);
        if (balance != null) {
            balance.setText(String.valueOf(AppServices.getInstance().getUserInfoProvider().getBalance()));
        }
    }

    @Override
    public void doPay(int payWay, Diamond diamond) {
        // Any payWay other than 0 takes the Alipay route.
        boolean wechat = payWay == 0;
        String url = wechat ? WECHAT_CHARGE : ALI_CHARGE;
        RequestBuilder.get(url)
                .lifecycle(this)
                .tag("charge")
                .param("charge_id", String.valueOf(diamond.chargeId))
                .param("from", getIntent().getStringExtra("from"))
                .onSuccess(response -> {
                    // A response without "res" is dropped quietly, and no payment starts.
                    if (!response.has("res")) return;
                    if (wechat) {
                        // WeChat's order is a JSON object, while Alipay's is a plain string.
                        callWechatPay(diamond.getPrice(), response.optJSONObject("res"), url);
                    } else {
                        callAliPay(diamond.getPrice(), response.optString("res"), url);
                    }
                })
                .request();
    }

    /**
     * Pays the server-signed Alipay order on a worker thread; the SDK's result map arrives in
     * doAliPayCallback as msg.obj, with msg.what = price.
     */
    public void callAliPay(int price, String orderInfo, String url) {
        StatHelper.onEvent("mobile_charge_alipay", "url", url);
        // payV2 blocks until the user leaves the Alipay flow, which is why it runs off the main
        // thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
            // obtainMessage(what, obj) carries the price in what and the result map in obj.
            mPayHandler.sendMessage(mPayHandler.obtainMessage(price, result));
        }).start();
    }

    /** Opens WeChat with the server-signed prepay order. */
    public void callWechatPay(int price, JSONObject res, String url) {
        StatHelper.onEvent("mobile_charge_wechat", "url", url);
        // With no order object, the event is still recorded but WeChat is never opened.
        if (res == null) return;
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtils2.Short(R.string.charge_fail);
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        PayReq req = new PayReq();
        // The app id falls back to the constant when the order omits it.
        req.appId = res.optString("appid", WECHAT_APP_ID);
        req.partnerId = res.optString("partnerid");
        req.prepayId = res.optString("prepayid");
        req.packageValue = res.optString("package");
        req.nonceStr = res.optString("noncestr");
        req.timeStamp = res.optString("timestamp");
        req.sign = res.optString("sign");
        // Only when WeChat accepts the request does the next onResume report a result.
        mWechatPaying = api.sendReq(req);
    }

    /** Alipay finished; resultStatus "9000" is a successful payment. */
    @SuppressWarnings("unchecked")
    public void doAliPayCallback(Message msg) {
        // A null obj counts as a failed payment.
        Map<String, String> result = (Map<String, String>) msg.obj;
        boolean ok = result != null && TextUtils.equals(result.get("resultStatus"), "9000");
        ToastUtils2.Short(ok ? R.string.charge_success : R.string.charge_fail);
        if (ok) {
            setResult(RESULT_OK);
        }
        // The balance is reloaded after failure too.
        updateBalance();
    }

    /** Back from WeChat's payment page: the server credits the order, so the balance is reloaded. */
    public void doWechatCallback(String result) {
        // The result argument isn't read; onResume passes null.
        setResult(RESULT_OK);
        updateBalance();
    }
}
