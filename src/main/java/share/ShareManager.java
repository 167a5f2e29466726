/*
 * Passes share results on to registered callbacks. The first callback added registers one local
 * broadcast receiver for ShareNotifier's result action, and removing the last one unregisters it,
 * so the receiver is registered exactly while the list is non-empty. Only broadcasts whose result
 * extra is "success" reach the callbacks, each getting the type extra as the channel.
 */
package share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import event.ShareNotifier;

/**
 * Hands share results to the screens that listen: listens to ShareNotifier's local broadcast
 * while at least one callback is registered and calls onShareSuccess with the channel.
 */
public class ShareManager {

    public interface ShareCallback {
        void onShareSuccess(String channel);
    }

    public static class ShareCallbackAdapter implements ShareCallback {
        @Override
        public void onShareSuccess(String channel) {
        }
    }

    private static final ShareManager INSTANCE = new ShareManager();

    private final List<ShareCallback> mCallbacks = new ArrayList<>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"success".equals(intent.getStringExtra("result"))) {
                return;
            }
            String channel = intent.getStringExtra("type");
            // Iterates a copy, so a callback may add or remove callbacks, itself included, during
            // delivery without a ConcurrentModificationException.
            for (ShareCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onShareSuccess(channel);
            }
        }
    };

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void addShareCallback(ShareCallback callback) {
        // Null and duplicate (by equals) callbacks are ignored, so a callback is told once per
        // result and one remove takes it out.
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        if (mCallbacks.isEmpty()) {
            LocalBroadcastManager.getInstance(AppServices.getInstance().getAppContext())
                    .registerReceiver(mReceiver, new IntentFilter(ShareNotifier.ACTION_SHARE_RESULT));
        }
        mCallbacks.add(callback);
    }

    public void removeShareCallback(ShareCallback callback) {
        // Removing a callback that is not in the list changes nothing and leaves the receiver
        // registered.
        if (mCallbacks.remove(callback) && mCallbacks.isEmpty()) {
            LocalBroadcastManager.getInstance(AppServices.getInstance().getAppContext()).unregisterReceiver(mReceiver);
        }
    }
}
