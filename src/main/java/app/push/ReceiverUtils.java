/*
 * Runs broadcast receivers and component dispatches on a lazily started background thread named
 * handle_receiver instead of the caller's thread, and offers a second lazy thread, receiver_task,
 * for other work. Each handler is created at most once by double-checked locking on a volatile
 * field, so callers on any thread share the same looper.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

public class ReceiverUtils {
    private static final Object LOCK = new Object();
    private static volatile Handler receiverHandler;
    private static volatile Handler taskHandler;

    private static Handler getReceiverHandler() {
        if (receiverHandler == null) {
            // This handler locks on the class while the task handler locks on LOCK, so the first
            // creation of one never waits on the other.
            synchronized (ReceiverUtils.class) {
                if (receiverHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("handle_receiver");
                    handlerThread.start();
                    receiverHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return receiverHandler;
    }

    public static void dispatchComponent(Context context, Class<?> cls) {
        // A null context or class does nothing; otherwise the component is posted to run later on
        // the handle_receiver thread.
        if (context != null && cls != null) {
            postComponent(context, new ComponentName(context, cls));
        }
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return registerReceiver(context, broadcastReceiver, intentFilter, null);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str) {
        // Any missing argument returns null without registering, the same value registerReceiver
        // gives when no sticky broadcast matches.
        if (context == null || broadcastReceiver == null || intentFilter == null) {
            return null;
        }
        // The fourth argument is the broadcast permission, null for none, and onReceive then runs
        // on the handle_receiver thread.
        return context.registerReceiver(broadcastReceiver, intentFilter, str, getReceiverHandler());
    }

    public static Handler getTaskHandler() {
        if (taskHandler == null) {
            synchronized (LOCK) {
                if (taskHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("receiver_task");
                    handlerThread.start();
                    taskHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return taskHandler;
    }

    private static void postComponent(Context context, ComponentName componentName) {
        getReceiverHandler().post(new ComponentRunnable(context, componentName));
    }
}
