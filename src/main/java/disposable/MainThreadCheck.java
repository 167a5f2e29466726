/*
 * Tells whether the calling thread is Android's main thread by comparing Loopers. The check goes
 * through AutoDisposeAndroidPlugins, which can swap in its own answer.
 */
package disposable;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import autodispose2.android.AutoDisposeAndroidPlugins;

import io.reactivex.rxjava3.functions.BooleanSupplier;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThreadCheck {

    private MainThreadCheck() {
    }

    public static boolean isMainThread() {
        return AutoDisposeAndroidPlugins.onCheckMainThread(MAIN_THREAD_CHECK);
    }

    /**
     * A thread without a Looper gets null from myLooper, which never equals the main Looper.
     */
    private static final BooleanSupplier MAIN_THREAD_CHECK = () -> Looper.myLooper() == Looper.getMainLooper();
}
