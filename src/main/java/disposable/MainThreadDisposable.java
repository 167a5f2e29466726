/*
 * Base for disposables whose cleanup must run on the Android main thread. dispose runs onDispose
 * at most once: directly when already on the main thread, otherwise posted to it.
 */
package disposable;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MainThreadDisposable implements Disposable {
    private final AtomicBoolean unsubscribed = new AtomicBoolean();

    public MainThreadDisposable() {
    }

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of several dispose calls through. isDisposed turns
        // true at once, even while onDispose is still queued.
        if (this.unsubscribed.compareAndSet(false, true)) {
            if (MainThreadCheck.isMainThread()) {
                this.onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
            }
        }

    }

    @Override
    public final boolean isDisposed() {
        return this.unsubscribed.get();
    }

    public abstract void onDispose();
}
