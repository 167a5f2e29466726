package app.schedule;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import i.g_2;

import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

import p8.e0_2;
import p8.f0_2;
import p8.j_2;
import p8.p_2;
import p8.z_2;

import r8.a_2;

import ta.b_2;

public final class RxSchedulers {

    private static final String TAG = "RxUtils";

    /**
     * Returns the same shared instance on every call. The raw field is narrowed to T by an
     * unchecked conversion, which holds because the element type never changes.
     */
    public static <T> f0_2<T, T> applySchedulers() {
        return schedulersTransformer;
    }

    private static final f0_2 schedulersTransformer = new f0_2() {
        @Override
        public e0_2 apply(z_2 upstream) {
            // Disposal also runs on io(), so cancelling the upstream work does not run on the
            // disposing thread. Results are then delivered on mainThread().
            return ((z_2) upstream)
                    .subscribeOn(b_2.io())
                    .unsubscribeOn(b_2.io())
                    .observeOn(a_2.mainThread());
        }
    };

    public static <T> p_2<T, T> applyFlowableSchedulers() {
        return schedulersIOFlowwableTransformer;
    }

    private static final p_2 schedulersIOFlowwableTransformer = new p_2() {
        @Override
        public ld.b_2 apply(j_2 upstream) {
            return ((j_2) upstream)
                    .subscribeOn(b_2.io())
                    .unsubscribeOn(b_2.io())
                    .observeOn(a_2.mainThread());
        }
    };

    /**
     * Builds a new transformer per call. Unlike applySchedulers, disposal is not moved to io().
     */
    public static <T> f0_2<T, T> computationMain() {
        return new f0_2<T, T>() {
            @Override
            public e0_2<T> apply(@NonNull z_2<T> upstream) {
                return upstream.subscribeOn(b_2.computation())
                        .observeOn(a_2.mainThread());
            }
        };
    }

    public static <T> f0_2<T, T> ioMain() {
        return new f0_2<T, T>() {
            @Override
            public e0_2<T> apply(@NonNull z_2<T> upstream) {
                return upstream.subscribeOn(b_2.io())
                        .observeOn(a_2.mainThread());
            }
        };
    }

    public static <T> f0_2<T, T> newThreadMain() {
        return new f0_2<T, T>() {
            @Override
            public e0_2<T> apply(@NonNull z_2<T> upstream) {
                return upstream.subscribeOn(b_2.newThread())
                        .observeOn(a_2.mainThread());
            }
        };
    }

    /**
     * 统一注册，防止错误或者异常的收集.
     */
    public static void registerRxErrorHandler() {
        // Everything this handler receives is only logged.
        oa.a_2.setErrorHandler(throwable -> {
            Log.e(TAG, Log.getStackTraceString(throwable));
        });

        o9.a_2.setErrorHandler(e -> {
            // Errors that could not reach a disposed subscriber arrive wrapped. Unwrap them so the
            // type checks below see the real cause.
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
                // Likely programming errors are passed to the thread's uncaught handler so they
                // are not silently swallowed.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                // that's a bug in RxJava or in a custom operator
                Log.e(TAG, " that's a bug in RxJava or in a custom operator：" + stack);
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            // Any other type is only logged and then dropped.
            Log.e(TAG, "Undeliverable exception received, not sure what to do：" + stack);
        });
    }

    /**
     * Creates an Observable that emits one tick per second, {@code time + 1} ticks in total, then terminates.
     *
     * @param time the duration of countdown, in seconds
     */
    public static z_2<Long> countdown(long time) {
        // Negative durations are clamped. For example, countdown(3) emits 0, 1, 2, 3 about one
        // second apart, and countdown(-5) emits a single 0 and completes.
        if (time < 0) time = 0;
        // initialDelay, period, time unit, number of times / 1 second
        return z_2.interval(0, 1, TimeUnit.SECONDS, b_2.io()).take(time + 1);
    }

    /**
     * 超时机制
     *
     * @param timeout 时间
     * @param unit    单位
     */
    public static <T> z_2<T> withTimeout(z_2<T> observable, long timeout, TimeUnit unit) {
        return observable.timeout(timeout, unit);
    }

    /**
     * The stream is disposed when owner reaches ON_DESTROY.
     */
    public static <T> g_2<T> autoDispose(LifecycleOwner owner) {
        return i.d_2.autoDisposable(autodispose2.androidx.lifecycle.b_2.from(owner, Lifecycle.Event.ON_DESTROY));
    }

    public static <T> g_2<T> autoDispose(LifecycleOwner owner, Lifecycle.Event event) {
        return i.d_2.autoDisposable(autodispose2.androidx.lifecycle.b_2.from(owner, event));
    }
}
