package disposable;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

import r9.b_2;

import t9.f;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MainThreadDisposable implements f {
    private final AtomicBoolean unsubscribed = new AtomicBoolean();

    public MainThreadDisposable() {
    }

    @Override
    public final void dispose() {
        // compareAndSet ensures onDispose runs at most once, even with repeated or concurrent
        // dispose calls.
        if (this.unsubscribed.compareAndSet(false, true)) {
            if (MainThreadCheck.isMainThread()) {
                this.onDispose();
            } else {
                // Off the main thread, onDispose is posted and runs later, although isDisposed
                // already returns true.
                b_2.mainThread().scheduleDirect(this::onDispose);
            }
        }

    }

    @Override
    public final boolean isDisposed() {
        return this.unsubscribed.get();
    }

    public abstract void onDispose();
}
