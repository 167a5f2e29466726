package event;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AppServices;

/**
 * Tells the screens that started a share how it ended: a local broadcast ACTION_SHARE_RESULT with
 * the channel ("type"), the result ("success", "fail" or "cancel") and, on success, "from" and
 * "url".
 */
public class ShareNotifier {

    public static final String ACTION_SHARE_RESULT = "qsbk.app.remix.action.SHARE_RESULT";
    private static final ShareNotifier INSTANCE = new ShareNotifier();

    public static ShareNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyShareSuccess(String type, String from, String url) {
        send(new Intent(ACTION_SHARE_RESULT).putExtra("type", type).putExtra("result", "success")
                .putExtra("from", from).putExtra("url", url));
    }

    public void notifyShareFail(String type) {
        send(new Intent(ACTION_SHARE_RESULT).putExtra("type", type).putExtra("result", "fail"));
    }

    public void notifyShareCancel(String type) {
        send(new Intent(ACTION_SHARE_RESULT).putExtra("type", type).putExtra("result", "cancel"));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(AppServices.getInstance().getAppContext()).sendBroadcast(intent);
    }
}
