// Stand-in for MiPush's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver): a BroadcastReceiver for ACTION_RECEIVE_MESSAGE that hands the message or command result in the intent to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_KIND = "kind";
    static final String EXTRA_PAYLOAD = "payload";
    static final String KIND_REGISTER = "register";
    static final String KIND_ARRIVED = "arrived";
    static final String KIND_CLICKED = "clicked";
    static final String KIND_PASS_THROUGH = "pass_through";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callbacks run here inside onReceive, on the main thread, whereas the real receiver's
        // callbacks run off the UI thread.
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) payload;
            if (KIND_REGISTER.equals(kind)) onReceiveRegisterResult(context, command);
            onCommandResult(context, command);
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if (KIND_ARRIVED.equals(kind)) onNotificationMessageArrived(context, message);
            else if (KIND_CLICKED.equals(kind)) onNotificationMessageClicked(context, message);
            else if (KIND_PASS_THROUGH.equals(kind)) onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
