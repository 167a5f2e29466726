// Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.openapi.WBAPIFactory; the real SDK is native, arm-only): Weibo is not available, so the API reports Weibo as not installed and a share attempt fails with an error on the main thread.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public final class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Activity activity) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, String appKey) {
            }

            @Override
            public boolean isWBAppInstalled() {
                return false;
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                if (activity instanceof WbShareCallback) {
                    WbShareCallback callback = (WbShareCallback) activity;
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(new UiError(-1, "Weibo is not available")));
                }
            }

            /** No Weibo activity was started, so no intent carries a share result. */
            @Override
            public void doResultIntent(Intent intent, WbShareCallback callback) {
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
