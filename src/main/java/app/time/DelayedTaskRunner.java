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
    public static s8.c_2 runInSingle(Runnable task) {
        // Each method only forwards to scheduleDirect and returns its result as is; the methods
        // differ just in which scheduler they pick.
        return ta.b_2.single().scheduleDirect(task);
    }

    /**
     * 单个唯一线程，分配的指定业务线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static s8.c_2 runInSingleDelay(long delayTime, Runnable task) {
        // delayTime is in milliseconds, as in every Delay method here; the parameters go delay
        // first, then task.
        return ta.b_2.single().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 在IO线程，网络，IO操作线程
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static s8.c_2 runInIOThread(Runnable task) {
        return ta.b_2.io().scheduleDirect(task);
    }

    /**
     * 在IO线程，网络，IO操作线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static s8.c_2 runInIOThreadDelay(long delayTime, Runnable task) {
        return ta.b_2.io().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 大量CPU计算的需要放在单独的线程中运行,线程池
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static s8.c_2 runInComputeThread(Runnable task) {
        return ta.b_2.computation().scheduleDirect(task);
    }

    /**
     * 大量CPU计算的需要放在单独的线程中运行,线程池
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static s8.c_2 runInComputeThreadDelay(long delayTime, Runnable task) {
        return ta.b_2.computation().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * 一个新的线程
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static s8.c_2 runInNewThread(Runnable task) {
        return ta.b_2.newThread().scheduleDirect(task);
    }

    /**
     * 一个新的线程
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static s8.c_2 runInNewThreadDelay(long delayTime, Runnable task) {
        return ta.b_2.newThread().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

    /**
     * onCreate(),onStart(),onResume()
     * onPause(),onStop(),onDestroy()
     *
     * @param task 要执行的任务
     * @return Disposable
     */
    public static s8.c_2 runInMain(Runnable task) {
        // Meant for work tied to lifecycle callbacks such as onCreate() or onResume(); these take
        // their scheduler from r8.a_2 rather than ta.b_2.
        return r8.a_2.mainThread().scheduleDirect(task);
    }

    /**
     * onCreate(),onStart(),onResume()
     * onPause(),onStop(),onDestroy()
     *
     * @param task      要执行的任务
     * @param delayTime 要执行的延迟时间
     * @return Disposable
     */
    public static s8.c_2 runInMainDelay(long delayTime, Runnable task) {
        return r8.a_2.mainThread().scheduleDirect(task, delayTime, TimeUnit.MILLISECONDS);
    }

}
