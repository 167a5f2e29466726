/*
 * Thin wrappers that hand a Runnable straight to an RxJava scheduler, optionally after a delay in
 * milliseconds, without building an Observable. Each returns the scheduler's Disposable, and
 * disposing it before the task starts cancels the task.
 */
package app.schedule;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 线程调度
 */
public class ThreadRunner {

    public static io.reactivex.rxjava3.disposables.Disposable runInMain(Runnable runnable) {
        // Posts to the main looper, so the task runs later even when this is called from the main
        // thread.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInMainDelay(long delayInMilliseconds, Runnable runnable) {
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInComputeThread(Runnable runnable) {
        // The computation pool is meant for CPU-bound work; blocking calls belong in
        // runInIOThread.
        return Schedulers.computation().scheduleDirect(runnable);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInComputeThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return Schedulers.computation().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInIOThread(Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInIOThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInNewThread(Runnable runnable) {
        // Starts a fresh thread for every call, unlike the pooled io and computation schedulers.
        return Schedulers.newThread().scheduleDirect(runnable);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInNewThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return Schedulers.newThread().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInSingle(Runnable runnable) {
        // All tasks on the single scheduler share one worker thread, so they run one at a time
        // rather than in parallel.
        return Schedulers.single().scheduleDirect(runnable);
    }

    public static io.reactivex.rxjava3.disposables.Disposable runInSingleDelay(long delayInMilliseconds, Runnable runnable) {
        return Schedulers.single().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }
}
