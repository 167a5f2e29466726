/*
 * Streams one HTTP GET into a temporary file, then renames it onto the target. Readers therefore
 * never see a half-written target. Each downLoad() starts its own thread, and every listener hears
 * progress, success or failure on that thread.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import qsbk.app.core.net.okhttp.OkHttpHelper;

/**
 * Downloads one URL into a file on a background thread, writing to a ".tmp" file first and renaming
 * it when complete, and reports progress to its listeners.
 */
public class Downloader {

    private final String mUrl;
    /**
     * A copy-on-write list lets listeners be added while a download is looping over them.
     */
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();

    public Downloader(String url) {
        mUrl = url;
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void downLoad(String dir, String fileName) {
        new Thread(() -> run(new File(dir, fileName)), "Downloader").start();
    }

    private void run(File target) {
        File tmp = new File(target.getPath() + ".tmp");
        try (Response response = OkHttpHelper.getOkHttpClient().newCall(new Request.Builder().url(mUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("HTTP " + response.code());
            }
            // contentLength() is -1 when the length is unknown. Progress then reports done as the
            // total, for example 8192 of 8192.
            int total = (int) body.contentLength();
            int done = 0;
            target.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    for (DownloadListener l : mListeners) {
                        l.onProgress(mUrl, done, total > 0 ? total : done);
                    }
                }
            }
            // An existing target is deleted first. If that deletion or the rename fails, the
            // attempt counts as a failure.
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                throw new IllegalStateException("cannot move to " + target);
            }
            for (DownloadListener l : mListeners) {
                l.onSuccess(mUrl);
            }
        } catch (Throwable e) {
            tmp.delete();
            for (DownloadListener l : mListeners) {
                l.onFailed(mUrl, e.getMessage());
            }
        }
    }
}
