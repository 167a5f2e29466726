// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, a billing service): there is no Alipay
// wallet or cashier here, so no order is ever paid. payV2 answers resultStatus 4000 (order not paid); an Alipay
// cashier page opened in a web view is taken over (never loaded) and reported unpaid, with no page to return to.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Alipay's code for an order that was not paid. */
    public static final String UNPAID = "4000";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays a server-signed order (blocking, off the main thread): always unpaid here. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }

    /**
     * True when url is an Alipay cashier page, which the SDK takes over instead of the web view; the outcome
     * (unpaid, no return page) then reaches callback on a worker thread.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (activity == null || host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        new Thread(() -> {
            H5PayResultModel result = new H5PayResultModel();
            result.setResultCode(UNPAID);
            if (callback != null) {
                callback.onPayResult(result);
            }
        }).start();
        return true;
    }
}
