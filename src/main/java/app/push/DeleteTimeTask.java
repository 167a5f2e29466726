/*
 * Task with the fixed id "10053" that, only when the cache has storage, deletes the entries
 * matching the cache's delete selection and then records the time under "delete_time".
 */
package app.push;

public class DeleteTimeTask extends TaskManager.BaseTask {
    public final StatsCache statsCache;

    public DeleteTimeTask(StatsCache statsCache) {
        this.statsCache = statsCache;
    }

    @Override
    public String getTaskId() {
        return "10053";
    }

    @Override
    public void run() {
        if (StatsCache.getStorage(this.statsCache) != null) {
            StatsCache.getStorage(this.statsCache).delete(StatsCache.getDeleteSelection(this.statsCache));
            StatsCache.saveTime(this.statsCache, "delete_time");
        }
    }
}
