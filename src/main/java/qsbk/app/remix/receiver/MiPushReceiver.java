/*
 * Handles callbacks from the Xiaomi Mi Push SDK. Command results record the registration ID,
 * alias, topic and accepted time window. A successful registration also stores the push token in
 * AccountStore and, when storage and phone-state permissions are granted, binds it through
 * PushProcessor. For a logged-in user, arrived notifications are parsed as JSON and offered first
 * to the logout handler, then to the call handler, and only if neither consumes them to the in-app
 * new-message overlay; an unread broadcast and exposure stats follow. Clicks and pass-through
 * messages are handed straight to PushProcessor.
 */
package qsbk.app.remix.receiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import push.PushProcessor;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.PermissionUtils;

import org.json.JSONObject;

import qsbk.app.remix.ui.widget.overlay.MessageOverlayWindowManager;

import app.live.starter.AppNavigator;

import analytics2.StatHelper;
import analytics.RemixStat;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * These fields cache the latest SDK values on this receiver instance; mMessage is also read
     * later by the overlay runnable.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    /**
     * Shows the overlay only while the app is in the foreground and the type is empty or one of
     * the ten listed types; any other type shows nothing.
     */
    private void processNewMessageWindow(String type, boolean isBackground) {
        if (!isBackground) {
            boolean show = TextUtils.isEmpty(type) || TextUtils.equals("family_notice", type);
            show = show || TextUtils.equals("article_reply", type) || TextUtils.equals("follow_live", type);
            show = show || TextUtils.equals("system_notice", type) || TextUtils.equals("user_follow", type);
            show = show || TextUtils.equals("comment_vote", type) || TextUtils.equals("article_vote", type);
            show = show || TextUtils.equals("community_reply", type) || TextUtils.equals("community_vote", type);
            show = show || TextUtils.equals("article_reward", type);

            if (show) {
                AppServices.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mMessage when the runnable runs on the UI thread, not when it is
                        // posted.
                        MessageOverlayWindowManager.getInstance().showNewMessageWindow(AppServices.getInstance().getAppContext(), mMessage);
                    }
                });
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list yields null instead of throwing, so cmdArg1 and cmdArg2
        // are safe to log and store.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        RemixLogger.d("push", "onCommandResult: " + command + " - " + cmdArg1 + " (" + message.getResultCode() + " - " + message.getReason() + ")");
        if ("register".equals(command)) {
            // The code treats result code 0 as success; a failed command leaves every cached field
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AccountStore.INSTANCE.setPushName("mipush");
                // An empty registration ID is stored as "" rather than null, and the bound user is
                // reset to "" for the new token.
                AccountStore.INSTANCE.setPushToken(!TextUtils.isEmpty(mRegId) ? mRegId : "");
                AccountStore.INSTANCE.setPushUserBind("");

                // Without both permissions the token is saved but not bound here.
                if (PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    PushProcessor.toBindPush(mRegId);
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        RemixLogger.d("push", "onNotificationMessageArrived: " + mMessage);

        // Topic wins over alias when both are set, and neither cached value is cleared when the
        // message lacks it.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        try {
            // Only logged-in users get special handling, the overlay and the unread broadcast; the
            // stats below run for everyone.
            if (AppNavigator.isLogin()) {
                JSONObject messageJson = new JSONObject(mMessage);
                // optString returns "" for a missing key, so a message without "type" passes the
                // empty-type check and can show the overlay.
                String type = messageJson.optString("type");
                String content = messageJson.optString("message");
                String extra = messageJson.optString("extra");
                boolean isBackground = AppServices.getInstance().isAppRunInBackground();
                boolean processSpecialMessage = PushProcessor.processUserLogout(context, type, content, isBackground);
                if (!processSpecialMessage) {
                    // processOvoCalls is tried only if the logout handler did not consume the
                    // message, and the overlay only if neither handler did.
                    processSpecialMessage = PushProcessor.processOvoCalls(context, mMessage, type, extra, false);
                }
                if (!processSpecialMessage) {
                    processNewMessageWindow(type, isBackground);
                }

                // The unread broadcast goes out whichever branch handled the message.
                Intent intent = new Intent("action_message_unread");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        JSONObject ext = new JSONObject();
        // Kept in its own try so that a failure while building the extras still lets the event be
        // sent.
        try {
            ext.put("pushTitle_var", message.getDescription());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StatHelper.get().onEvent("pushShow", ext);
        RemixStat.statPushSystemExpose(mMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        RemixLogger.d("push", "onNotificationMessageClicked: " + mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // Clicks are dispatched without a login check; PushProcessor decides what to do with the
        // content.
        PushProcessor.processPushClicked(context, mMessage);

        JSONObject ext = new JSONObject();
        try {
            ext.put("pushTitle_var", message.getDescription());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StatHelper.get().onEvent("pushClick", ext);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        RemixLogger.e("push", "onReceivePassThroughMessage: " + mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Pass-through messages skip the login check and the stats here and go straight to
        // PushProcessor.
        PushProcessor.processPush(context, mMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        RemixLogger.d("push", "onReceiveRegisterResult: " + command + " - " + cmdArg1);
        // Only caches the registration ID; the token is stored and bound in onCommandResult.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }
}
