/*
 * Receives callbacks from the WeChat SDK and passes their outcome on to the rest of the app
 * through local broadcasts. Every launch intent and every new intent goes to the SDK's
 * handleIntent, which calls back onReq or onResp on this activity. onResp turns a share result
 * into a "remix_share" broadcast and a successful or failed authorization into a "remix_login"
 * broadcast, then finishes the activity.
 */
package qsbk.app.remix.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.RemixLogger;

import qsbk.app.remix.R;

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI mWechat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_dialog_activity_base);
        mWechat = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Any exception from handleIntent on the launch intent is caught and printed, so a bad
        // intent does not crash onCreate.
        try {
            RemixLogger.d(TAG, "onCreate: handle = " + mWechat.handleIntent(getIntent(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newest intent.
        setIntent(intent);
        // Recreates the API object if onCreate did not leave one, because handleIntent below has
        // no try and would fail on null.
        if (mWechat == null) {
            mWechat = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        RemixLogger.d(TAG, "onNewIntent: handle = " + mWechat.handleIntent(intent, this));
    }

    @Override
    public void onReq(BaseReq baseReq) {
        RemixLogger.d(TAG, "onReq:" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        RemixLogger.d(TAG, "onResp:" + baseResp + " - " + baseResp.errCode + " - " + baseResp.errStr);
        // Type 2 is treated as a share response: errCode 0 maps to "success", -2 to "cancel", and
        // any other code still broadcasts the intent but with no share_result extra.
        if (baseResp.getType() == 2) {
            final Intent intent = new Intent("remix_share");
            switch (baseResp.errCode) {
                case 0: //分享成功
                    intent.putExtra("share_result", "success");
                    break;
                case -2: //分享取消
                    intent.putExtra("share_result", "cancel");
                    break;
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (baseResp instanceof SendAuth.Resp) {
            final Intent intent = new Intent("remix_login");
            // On failure the login broadcast is still sent, but without state or code, so
            // receivers must handle missing extras.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp resp = (SendAuth.Resp) (baseResp);
                intent.putExtra("state", resp.state);
                intent.putExtra("code", resp.code);
                // The authorization code is logged as "***" while the other response fields are
                // logged as they are.
                RemixLogger.d(TAG, "onResp:" + String.format("errCode:%s, errStr:/%s, openId:%s, transaction:%s, code:%s, state:%s, url:%s",
                        resp.errCode, resp.errStr, resp.openId, resp.transaction, "***", resp.state, resp.url));
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Runs after every response, including types that match neither branch and so send no
        // broadcast.
        finish();
    }
}
