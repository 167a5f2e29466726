/*
 * Lets the user pay for one gift through Alipay or WeChat. initData reads the recipient id, gift
 * id and price from the intent and shows the price. A tap on either pay button makes a GET request
 * with those three values and passes the reply's "res" field to the inherited payment call. Either
 * payment callback then closes the screen with a roll-down animation.
 */
package qsbk.app.live.ui.pay;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.RequestBuilder;

import org.json.JSONObject;

import qsbk.app.live.R;
import qsbk.app.pay.ui.PayActivity;

import com.bytedance.applog.tracker.ClickTracker;

public class NewerSpecialGiftPayActivity extends PayActivity implements View.OnClickListener {
    /**
     * Falls back to 1 when the intent has no "money" extra. The same value is shown on screen and
     * sent to the server, so the two always agree.
     */
    private float price = 1f;
    private long toId;
    private long giftId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newer_special_gift_pay;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            toId = intent.getLongExtra("toId", 0);
            giftId = intent.getLongExtra("giftId", 0);
            price = intent.getFloatExtra("money", 1f);
        }
        TextView tvPrice = findViewById(R.id.tv_price);
        tvPrice.setText(getString(R.string.live_newer_special_gift_price, price));

    }

    @Override
    public void initView() {
        setUp();
        findViewById(R.id.pay_ali).setOnClickListener(this);
        findViewById(R.id.pay_wechat).setOnClickListener(this);
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    private void doPayCallback() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
    }

    @Override
    public void doWechatCallback(String result) {
        doPayCallback();
    }

    @Override
    public void doAliPayCallback(Message msg) {
        doPayCallback();
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        if (v.getId() == R.id.pay_ali) {
            payGift(0, "https://api.service.example/v1/alicharge/buygift");
        } else if (v.getId() == R.id.pay_wechat) {
            payGift(1, "https://api.service.example/v1/wxcharge/buygift");
        }
    }

    private void payGift(final int type, final String url) {
        // type only picks how the reply is handled: 0 passes "res" as a string to callAliPay, and
        // anything else passes it as a JSON object to callWechatPay. The price goes out through
        // Float.toString, so the default 1 is sent as "1.0". A reply without "res" does nothing,
        // and the screen stays open.
        RequestBuilder.get(url)
                .param("toid", Long.toString(toId))
                .param("gift_id", Long.toString(giftId))
                .param("money", Float.toString(price))
                .onSuccess(object -> {
                    if (object.has("res")) {
                        if (type == 0) {
                            callAliPay(0, object.optString("res"), url);
                        } else {
                            callWechatPay(0, object.optJSONObject("res"), url);
                        }
                    }
                })
                .request();
    }
}
