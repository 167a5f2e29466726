/*
 * Holds one download request: the source url, an optional tag passed back in FileDownloader
 * listener callbacks, and the absolute path of the target file.
 */
package app.config;

import androidx.annotation.Nullable;

/**
 * <p>
 * 下载任务。
 * </p>
 */
public class DownloadTask {
    public DownloadTask(String url, Object tag, String path) {
        this.url = url;
        this.tag = tag;
        this.path = path;
    }

    /* 下载资源的url。 */
    public String url;

    /* 下载状态回调的标签。*/
    @Nullable
    public Object tag;

    /* 本地存储的路径绝对路径。 */
    public String path;
}
