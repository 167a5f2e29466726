/*
 * Shared RxJava helpers: transformers that run upstream work on a background scheduler and deliver
 * results on the Android main thread, a global error handler for both RxJava 3 and RxJava 2,
 * countdown and timeout factories, and AutoDispose converters bound to a lifecycle. Callers apply
 * a transformer with compose and a converter with to. registerRxErrorHandler replaces any
 * previously installed global handler each time it runs.
 */
package app.schedule;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDisposeConverter;

import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxSchedulers {

    private static final String TAG = "RxUtils";

    /**
     * Returns one shared raw-typed instance for every T; this works for any element type because
     * the chain only changes schedulers and never touches the items.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return schedulersTransformer;
    }

    private static final ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            // Subscription and disposal both run on the io pool, which keeps blocking setup and
            // teardown off the main thread; only downstream delivery moves to the main thread.
            return upstream
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    public static <T> FlowableTransformer<T, T> applyFlowableSchedulers() {
        return schedulersIOFlowwableTransformer;
    }

    private static final FlowableTransformer schedulersIOFlowwableTransformer = new FlowableTransformer() {
        @Override
        public org.reactivestreams.Publisher apply(Flowable upstream) {
            return upstream
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Unlike the shared instances above, this and the next two build a new transformer on each
     * call and set no unsubscribeOn, so disposal runs on whichever thread disposes.
     */
    public static <T> ObservableTransformer<T, T> computationMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> newThreadMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 统一注册，防止错误或者异常的收集.
     */
    public static void registerRxErrorHandler() {
        // RxJava 3 undeliverable errors are only logged, never rethrown.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
            Log.e(TAG, Log.getStackTraceString(throwable));
        });

        // The RxJava 2 handler unwraps UndeliverableException to its cause and drops IO and
        // interruption errors after logging. It hands NullPointerException,
        // IllegalArgumentException and IllegalStateException to the current thread's
        // uncaught-exception handler, which normally ends the process, and only logs anything
        // else.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            String stack = Log.getStackTraceString(e);
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                // fine, irrelevant network problem or API that throws on cancellation
                Log.e(TAG, "fine, irrelevant network problem or API that throws on cancellation：" + stack);
                return;
            }
            if (e instanceof InterruptedException) {
                // fine, some blocking code was interrupted by a dispose call
                Log.e(TAG, "fine, some blocking code was interrupted by a dispose call：" + stack);
                return;
            }
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                // that's likely a bug in the application
                Log.e(TAG, "that's likely a bug in the application：" + stack);
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                // that's a bug in RxJava or in a custom operator
                Log.e(TAG, " that's a bug in RxJava or in a custom operator：" + stack);
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            Log.e(TAG, "Undeliverable exception received, not sure what to do：" + stack);
        });
    }

    /**
     * Creates an Observable that emits one tick per second, {@code time + 1} ticks in total, then terminates.
     *
     * @param time the duration of countdown, in seconds
     */
    public static Observable<Long> countdown(long time) {
        // Negative times are clamped to 0, which still emits one tick. Example: countdown(3) emits
        // 0, 1, 2 and 3 at 0, 1, 2 and 3 seconds on the io scheduler, then completes, so observers
        // that need the UI thread must add observeOn.
        if (time < 0) time = 0;
        // initialDelay, period, time unit, number of times / 1 second
        return Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io()).take(time + 1);
    }

    /**
     * 超时机制
     *
     * @param timeout 时间
     * @param unit    单位
     */
    public static <T> Observable<T> withTimeout(Observable<T> observable, long timeout, TimeUnit unit) {
        // The window restarts after each item, so TimeoutException is signalled whenever the first
        // item, or any later one, takes longer than timeout in unit.
        return observable.timeout(timeout, unit);
    }

    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner owner) {
        // Disposes the stream when the owner reaches ON_DESTROY; the overload below lets the
        // caller choose the lifecycle event.
        return autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY));
    }

    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner owner, Lifecycle.Event event) {
        return autodispose2.AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner, event));
    }
}
