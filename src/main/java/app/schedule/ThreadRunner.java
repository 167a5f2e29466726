package app.schedule;

import java.util.concurrent.TimeUnit;

import r8.a_2;

import ta.b_2;

/**
 * 线程调度
 */
public class ThreadRunner {

    /**
     * Each method returns what scheduleDirect returns and keeps no state of its own.
     */
    public static s8.c_2 runInMain(Runnable runnable) {
        return a_2.mainThread().scheduleDirect(runnable);
    }

    /**
     * The delay is in milliseconds, and the runnable does not run before it has elapsed.
     */
    public static s8.c_2 runInMainDelay(long delayInMilliseconds, Runnable runnable) {
        return a_2.mainThread().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * All computation-thread tasks share the one computation() scheduler.
     */
    public static s8.c_2 runInComputeThread(Runnable runnable) {
        return b_2.computation().scheduleDirect(runnable);
    }

    public static s8.c_2 runInComputeThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return b_2.computation().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static s8.c_2 runInIOThread(Runnable runnable) {
        return b_2.io().scheduleDirect(runnable);
    }

    public static s8.c_2 runInIOThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return b_2.io().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Each call goes through newThread() rather than a shared pool.
     */
    public static s8.c_2 runInNewThread(Runnable runnable) {
        return b_2.newThread().scheduleDirect(runnable);
    }

    public static s8.c_2 runInNewThreadDelay(long delayInMilliseconds, Runnable runnable) {
        return b_2.newThread().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }

    public static s8.c_2 runInSingle(Runnable runnable) {
        return b_2.single().scheduleDirect(runnable);
    }

    public static s8.c_2 runInSingleDelay(long delayInMilliseconds, Runnable runnable) {
        return b_2.single().scheduleDirect(runnable, delayInMilliseconds, TimeUnit.MILLISECONDS);
    }
}
