package sdk;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.RequestManager;

/**
 * Process-start set-up of the SDKs the first screens rely on: the request stack (so the splash's
 * first calls find it ready) and the app's registration with WeChat (share, login, pay).
 */
public class SdkInitializer {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static void init(Context context) {
        RequestManager.getInstance();
        WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true).registerApp(WECHAT_APP_ID);
    }
}
