package qsbk.app.remix.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import analytics2.StatHelper;
import app.config.ToastUtils2;
import push.PushProcessor;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

/**
 * Base of the login screen: signs in with a third-party account (WeChat, Weibo, QQ, Qiubai),
 * keeps the credential it got (token, sns, openid, expires, nickname, icon) and hands it to
 * requestBind(type) with type 1 WeChat, 2 Weibo, 3 QQ, 4 Qiubai.
 */
public abstract class BaseBindActivity extends BaseActivity {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public String token;
    public String sns;
    public String type;
    public String openid;
    public long expires;
    public String nickname;
    public String icon;

    /** WXEntryActivity broadcasts the WeChat authorization result as "remix_login". */
    private final BroadcastReceiver mWechatLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (TextUtils.isEmpty(code)) {
                hideSavingDialog();
                return;
            }
            token = code;
            sns = "wechat";
            type = "1";
            openid = null;
            requestBind(1);
        }
    };

    private final IUiListener mQQLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
            token = json.optString("access_token");
            openid = json.optString("openid");
            expires = json.optLong("expires_in");
            sns = "qq";
            type = "3";
            requestBind(3);
        }

        @Override
        public void onError(UiError error) {
            unavailable();
        }

        @Override
        public void onCancel() {
            hideSavingDialog();
        }

        @Override
        public void onWarning(int code) {
        }
    };

    /** Signs in to the app with the third-party credential now held; type is 1..4 (or another login kind). */
    public abstract void requestBind(int pType);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mWechatLoginReceiver, new IntentFilter("remix_login"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWechatLoginReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
    }

    public void hideUpView() {
        setGone(R.id.iv_up);
    }

    public void showUpView() {
        setGone(R.id.iv_up, true);
    }

    /** Records which login option was taken ("okl" one-key, "ph" phone, ...). */
    public void statLoginOptionEvent(String option) {
        StatHelper.onEvent("login_option_click", "option", option);
    }

    public void toPushUserBind() {
        PushProcessor.toBindPush();
    }

    public void toBindWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            hideSavingDialog();
            ToastUtils2.Short(R.string.login_wechat_not_installed);
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "remix_login";
        api.sendReq(req);
    }

    public void toBindQQ() {
        Tencent.createInstance(QQ_APP_ID, getApplicationContext()).login(this, "all", mQQLoginListener);
    }

    /** No Weibo sign-in SDK is part of this build. */
    public void toBindSina() {
        unavailable();
    }

    /** No Qiubai sign-in is part of this build. */
    public void toBindQiubai() {
        unavailable();
    }

    private void unavailable() {
        hideSavingDialog();
        ToastUtils2.Short(R.string.login_platform_unavailable);
    }
}
