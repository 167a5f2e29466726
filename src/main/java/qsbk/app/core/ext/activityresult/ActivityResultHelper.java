/*
 * Keeps one start-for-result launcher for each living screen, keyed by the screen. After init, the
 * lifecycle callback registers a launcher when each screen is created, which is before it starts,
 * and removes the entry when the screen is destroyed. The single shared instance holds the map.
 */
package qsbk.app.core.ext.activityresult;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

import lifecycle.ActivityLifecycleAdapter;

/**
 * Registers a start-for-result launcher on every screen as it is created (the Activity Result API
 * allows registering only before a screen starts), and drops it when the screen is destroyed.
 */
public class ActivityResultHelper {

    private static final ActivityResultHelper INSTANCE = new ActivityResultHelper();
    /**
     * Weak keys let a screen be collected even if its destroy callback never removes the entry.
     */
    private final Map<Activity, ActivityResultLauncher<Intent>> mLaunchers = new WeakHashMap<>();
    private boolean mInitialized;

    public static ActivityResultHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The check is synchronized, so repeated calls register the lifecycle callback only once.
     */
    public synchronized void init(Application application) {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only ComponentActivity offers registerForActivityResult, so other screens get no
                // entry.
                if (activity instanceof ComponentActivity) {
                    mLaunchers.put(activity, ((ComponentActivity) activity).registerForActivityResult(
                            new ActivityResultContracts.StartActivityForResult(), result -> { }));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mLaunchers.remove(activity);
            }
        });
    }
}
