/*
 * Wraps a Runnable as a scheduler job; execute runs it directly on whichever thread calls execute.
 */
package app.push;

public class RunnableTask extends JobScheduler.Job {
    public final Runnable task;

    public RunnableTask(Runnable runnable) {
        this.task = runnable;
    }

    @Override
    public void execute() {
        this.task.run();
    }
}
