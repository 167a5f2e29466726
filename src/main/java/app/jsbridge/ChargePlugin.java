/*
 * Lets a web page start a recharge and get the outcome back. exec keeps the page's callback and
 * opens the payment screen with request code 199. onActivityResult later answers that callback
 * once and then clears it. If exec runs again before a result arrives, the newer callback replaces
 * the older one, and only the newer one is answered.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppServices;

import app.web.plugin.JsPlugin;

import qsbk.app.core.R;
import qsbk.app.core.web.plugin.Callback;

public class ChargePlugin extends JsPlugin {

    public static final String MODEL = "charge";
    private static final String[] ACTION = new String[]{MODEL};
    public static final int CHARGE_CODE = 199;

    // 充值回调
    private Callback mChargeCallback = null;

    @Override
    public void exec(String action, JSONObject args, Callback callback) throws JSONException {
        // The match ignores case, so "Charge" or "CHARGE" also starts a payment.
        if (ACTION[0].equalsIgnoreCase(action)) {
            Activity activity = mContext.getCurActivity();
            mChargeCallback = callback;
            AppServices.getInstance().getUserInfoProvider().toPay(activity, "充值活动", CHARGE_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and results that arrive when no callback is waiting,
        // are ignored.
        if (requestCode != CHARGE_CODE || mChargeCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Any result other than RESULT_OK, including a cancel, is sent to the page as code 1
            // with the failure string.
            mChargeCallback.sendResult(0, "", mContext.getCurActivity().getString(R.string.charge_success));
        } else {
            mChargeCallback.sendResult(1, mContext.getCurActivity().getString(R.string.charge_fail), "");
        }
        // Clearing the callback keeps a second result for code 199 from reaching the same page
        // callback.
        mChargeCallback = null;
    }

    @Override
    public void onDestroy() {
    }
}
