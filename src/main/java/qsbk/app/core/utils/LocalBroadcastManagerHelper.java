package qsbk.app.core.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config.AppLifecycleHub;
import app.config.AppServices;

/**
 * Ties a local-broadcast receiver to a lifecycle owner. The expected call order is get(owner),
 * then setReceiver(r), then register(actions...). On the owner's destroy event, the receiver is
 * unregistered and forgotten. If get receives a null owner, no observer is added, so nothing
 * unregisters the receiver automatically.
 */
public class LocalBroadcastManagerHelper implements DefaultLifecycleObserver {
    private BroadcastReceiver mBroadcastReceiver;

    private LocalBroadcastManagerHelper(LifecycleOwner lifecycleOwner){
        if (lifecycleOwner != null) {
            AppLifecycleHub.INSTANCE.addObserver(lifecycleOwner, this);
        }
    }

    public static LocalBroadcastManagerHelper get(LifecycleOwner lifecycleOwner) {
        return new LocalBroadcastManagerHelper(lifecycleOwner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(AppServices.getInstance().getAppContext()).unregisterReceiver(mBroadcastReceiver);
            // Clearing the field stops a second destroy call from unregistering again, and makes a
            // later register call throw.
            mBroadcastReceiver = null;
        }
    }

    public void register(String... actions) {
        if (mBroadcastReceiver == null) {
            // register throws unless setReceiver was called first, or if the receiver was already
            // cleared on destroy.
            throw  new RuntimeException("receiver can not be null");
        }

        IntentFilter intentFilter = new IntentFilter();
        // With no actions, the filter matches no broadcasts.
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        LocalBroadcastManager.getInstance(AppServices.getInstance().getAppContext()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public LocalBroadcastManagerHelper setReceiver(BroadcastReceiver receiver){
        mBroadcastReceiver = receiver;
        return this;
    }
}
