package download;

/** Download progress, reported on the downloading thread. */
public interface DownloadListener {

    void onSuccess(String url);

    void onProgress(String url, int currentSize, int totalSize);

    void onFailed(String url, String errorInfo);
}
