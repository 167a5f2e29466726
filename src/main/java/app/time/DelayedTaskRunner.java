package app.time;

import java.util.concurrent.TimeUnit;

/**
 * 延迟执行器。类似的方法封装，便于调用
 */
public class DelayedTaskRunner {

    /**
     * 单个唯一线程，分配的指定业务线程
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInSingle(Runnable task) {
        // Each method only forwards to scheduleDirect and returns its result as is; the methods
        // differ just in which scheduler they pick.
        return io.reactivex.rxjava3.schedulers.Schedulers.single().scheduleDirect(task);
    }

    /**
     * 单个唯一线程，分配的指定业务线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInSingleDelay(long delayTime, Runnable task) {
        // delayTime is in milliseconds, as in every Delay method here; the parameters go delay
        // first, then task.
        return io.reactivex.rxjava3.schedulers.Schedulers.single().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 在IO线程，网络，IO操作线程
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInIOThread(Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.io().scheduleDirect(task);
    }

    /**
     * 在IO线程，网络，IO操作线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInIOThreadDelay(long delayTime, Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.io().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 大量CPU计算的需要放在单独的线程中运行,线程池
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInComputeThread(Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.computation().scheduleDirect(task);
    }

    /**
     * 大量CPU计算的需要放在单独的线程中运行,线程池
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInComputeThreadDelay(long delayTime, Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.computation().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 一个新的线程
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInNewThread(Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.newThread().scheduleDirect(task);
    }

    /**
     * 一个新的线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInNewThreadDelay(long delayTime, Runnable task) {
        return io.reactivex.rxjava3.schedulers.Schedulers.newThread().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * onCreate(),onStart(),onResume()
     * onPause(),onStop(),onDestroy()
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInMain(Runnable task) {
        // Meant for work tied to lifecycle callbacks such as onCreate() or onResume(); these take
        // their scheduler from AndroidSchedulers rather than Schedulers.
        return io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(task);
    }

    /**
     * onCreate(),onStart(),onResume()
     * onPause(),onStop(),onDestroy()
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static io.reactivex.rxjava3.disposables.Disposable runInMainDelay(long delayTime, Runnable task) {
        return io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

}
