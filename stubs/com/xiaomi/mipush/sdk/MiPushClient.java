// Stand-in for MiPush's client (com.xiaomi.mipush.sdk.MiPushClient): there is no push server, so registration hands out a token made and kept on the device, delivered to the app's PushMessageReceiver as a "register" result.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MiPushCommandMessage result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result = new MiPushCommandMessage(COMMAND_REGISTER, null, 70000001L, "missing app id or key");
        } else {
            SharedPreferences prefs = app.getSharedPreferences("mipush_local", Context.MODE_PRIVATE);
            String token = prefs.getString("reg_id", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("reg_id", token).apply();
            }
            result = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(token), 0L, null);
        }
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_REGISTER)
                .putExtra(PushMessageReceiver.EXTRA_PAYLOAD, result));
    }
}
