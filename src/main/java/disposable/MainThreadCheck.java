package disposable;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import j.a_2;

import w9.e;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThreadCheck {

    private MainThreadCheck() {
    }

    public static boolean isMainThread() {
        return a_2.onCheckMainThread(MAIN_THREAD_CHECK);
    }

    /**
     * myLooper() is null on threads without a Looper, so those threads compare false.
     */
    private static final e MAIN_THREAD_CHECK = () -> Looper.myLooper() == Looper.getMainLooper();
}
