/*
 * Turns an app DownloadTask into an OkDownload task, enqueues it, and forwards the library's
 * callbacks to one optional DownloadListener. A single DownloadListener3 instance is shared by
 * every task started from this object, and the tag set on each task is what lets the listener tell
 * the tasks apart. The listener is read when each callback fires, so it should be set before
 * download is called; until then, events are only logged.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;

import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.listener.DownloadListener3;

/**
 * <p>
 * 下载帮助类。
 * </p>
 */
public class FileDownloader {

    private static final String TAG = "DownloadHelper";

    /**
     * May be null; every forwarding callback checks it before calling.
     */
    private DownloadListener mDownLoadListener;

    /**
     * Only started, completed, error, canceled and progress reach mDownLoadListener; connected,
     * retry and warn are only logged.
     */
    private final DownloadListener3 fileDownloadListener = new DownloadListener3() {
        @Override
        public void canceled(@NonNull com.liulishuo.okdownload.DownloadTask task) {
            RemixLogger.d(TAG, "canceled " + task.getTag() + " -> " + task.getUrl());
            if (mDownLoadListener != null) mDownLoadListener.onDownloadCanceled(task.getTag());
        }

        @Override
        public void completed(@NonNull com.liulishuo.okdownload.DownloadTask task) {
            RemixLogger.d(TAG, "completed " + task.getTag() + " -> " + task.getUrl());
            if (mDownLoadListener != null) mDownLoadListener.onDownloadSuccess(task.getTag());
        }

        @Override
        public void connected(@NonNull com.liulishuo.okdownload.DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            RemixLogger.d(TAG, "connected " + task.getTag() + " -> " + task.getUrl());
        }

        @Override
        public void error(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull Exception e) {
            RemixLogger.d(TAG, "error " + task.getTag() + " -> " + task.getUrl());
            if (mDownLoadListener != null) mDownLoadListener.onDownloadError(task.getTag(), e);
        }

        @Override
        public void progress(@NonNull com.liulishuo.okdownload.DownloadTask task, long currentOffset, long totalLength) {
            RemixLogger.d(TAG, "progress " + task.getTag() + " -> " + task.getUrl());
            // notify the listener
            if (mDownLoadListener != null) {
                // The percentage is truncated toward zero: 512 of 2048 bytes gives 25.
                mDownLoadListener.onDownloadProgress(task.getTag(), (int) (currentOffset * 100f / totalLength));
            }
        }

        @Override
        public void retry(@NonNull com.liulishuo.okdownload.DownloadTask task, @NonNull ResumeFailedCause cause) {
            RemixLogger.d(TAG, "retry " + task.getTag() + " -> " + task.getUrl());
        }

        @Override
        public void started(@NonNull com.liulishuo.okdownload.DownloadTask task) {
            RemixLogger.d(TAG, "started " + task.getTag() + " -> " + task.getUrl());
            if (mDownLoadListener != null) mDownLoadListener.onDownloadStart(task.getTag());
        }

        @Override
        public void warn(@NonNull com.liulishuo.okdownload.DownloadTask task) {
            RemixLogger.d(TAG, "warn " + task.getTag() + " -> " + task.getUrl());
        }
    };

    public com.liulishuo.okdownload.DownloadTask download(@Nullable DownloadTask downloadTask) {
        // A null task or an empty url returns null without starting anything.
        if (downloadTask == null || TextUtils.isEmpty(downloadTask.url)) return null;

        if (mDownLoadListener == null) {
            RemixLogger.e(TAG, "no progress listener set");
        }

        // OkDownload console logging is switched on only when app logging is enabled.
        if (RemixLogger.LOGGABLE) {
            Util.enableConsoleLog();
        }

        try {
            // The absolute path is split into the parent directory and file name that the builder
            // expects. Progress callbacks come at most once every 5000 ms, one connection is used,
            // and a file that is already complete is downloaded again rather than skipped.
            final File file = new File(downloadTask.path);

            // build task
            com.liulishuo.okdownload.DownloadTask okDownloadTask = new com.liulishuo.okdownload.DownloadTask.Builder(downloadTask.url, file.getParent(), file.getName())
                    .setMinIntervalMillisCallbackProcess(5000) // reduce callback progress frequency
                    .setConnectionCount(1)
                    .setPassIfAlreadyCompleted(false)
                    .setPriority(100)
                    .build();
            // cancel the task first
            okDownloadTask.cancel();
            // setup params
            okDownloadTask.setTag(downloadTask.tag);
            // enqueue task
            okDownloadTask.enqueue(fileDownloadListener);
            // The caller can keep this OkDownload task, for example to cancel it; null means the
            // request was rejected or building failed.
            return okDownloadTask;
        } catch (Exception e) {
            // Any exception while building or enqueuing is printed, and the method then returns
            // null.
            e.printStackTrace();
        }
        return null;
    }

    public void setDownLoadListener(DownloadListener downLoadListener) {
        mDownLoadListener = downLoadListener;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs; tag is
     * the value given in DownloadTask.
     */
    public static class DownloadListener {
        public void onDownloadStart(@Nullable Object tag) {
        }

        public void onDownloadSuccess(@Nullable Object tag) {
        }

        public void onDownloadError(@Nullable Object tag, @NonNull Throwable t) {
        }

        public void onDownloadCanceled(@Nullable Object tag) {
        }

        public void onDownloadProgress(@Nullable Object tag, int progress) {
        }
    }
}
