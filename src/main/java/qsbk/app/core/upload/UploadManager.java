/*
 * Uploads a task's file through Uploader, with setup on one background thread. newCall either uses
 * the task's token or first runs its token request. Then upload checks the token, optionally
 * shrinks an image into the cache directory, registers the Uploader in mRunning and starts it. An
 * Uploader leaves mRunning when it succeeds or fails, or when cancelAll empties the list, always
 * under this object's lock.
 */
package qsbk.app.core.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.AppServices;
import app.config.RemixLogger;

/**
 * Runs upload tasks: fetches the key and token when the task has none, shrinks images when asked,
 * then uploads through Uploader (Qiniu). cancelAll drops every running upload and its results.
 */
public class UploadManager {
    private static final String TAG = "UploadManager";
    private static final int MAX_IMAGE_SIDE = 1920;
    private static final UploadManager INSTANCE = new UploadManager();

    /**
     * Single thread: compression and the start of each upload run one task at a time, in
     * submission order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by this object's lock.
     */
    private final List<Uploader> mRunning = new ArrayList<>();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void newCall(UploadTask task) {
        // With a ready token, or no request to get one, upload runs straight away; a missing token
        // then ends in onFailed(-1, ...).
        if (task.uploadToken != null || task.tokenGetBuilder == null) {
            mExecutor.execute(() -> upload(task, task.uploadToken));
            return;
        }
        task.tokenGetBuilder
                .onSuccess(json -> {
                    // The key and token are read from the reply's "data" object when it has one,
                    // else from the reply itself; absent fields stay null.
                    JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
                    UploadToken token = new UploadToken();
                    token.key = data.optString("key", null);
                    token.token = data.optString("token", null);
                    mExecutor.execute(() -> upload(task, token));
                })
                .onFailed((code, msg) -> {
                    // A failed token request goes to the task's listener with its own code and
                    // message, and nothing is queued.
                    if (task.listener != null) task.listener.onFailed(code, msg);
                })
                .request();
    }

    /** Whether an upload is running. */
    public synchronized boolean isUploading() {
        return !mRunning.isEmpty();
    }

    public synchronized void cancelAll() {
        for (Uploader uploader : mRunning) {
            uploader.clearUploadListener();
        }
        mRunning.clear();
    }

    private void upload(UploadTask task, UploadToken token) {
        if (token == null || token.token == null || task.path == null) {
            if (task.listener != null) task.listener.onFailed(-1, "no upload token");
            return;
        }
        String path = task.compress ? compressImage(task.path) : task.path;
        Uploader uploader = new Uploader();
        // Wraps the task's listener so the Uploader leaves mRunning before the caller hears the
        // result.
        UploadListener listener = new UploadListener() {
            @Override
            public void onSuccess(JSONObject response) {
                finish(uploader);
                if (task.listener != null) task.listener.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String message) {
                finish(uploader);
                if (task.listener != null) task.listener.onFailed(code, message);
            }

            @Override
            public void onProgressUpdate(double progress) {
                if (task.listener != null) task.listener.onProgressUpdate(progress);
            }
        };
        // Adding and attaching under the lock means cancelAll sees neither step or both, so it can
        // clear the listener just set.
        synchronized (this) {
            mRunning.add(uploader);
            uploader.setUploadListener(listener);
        }
        uploader.uploadFile(path, token.key, token.token, task.params);
    }

    private synchronized void finish(Uploader uploader) {
        mRunning.remove(uploader);
    }

    /** Re-encodes an image longer than MAX_IMAGE_SIDE as JPEG with its longer side at most that; other files, or on any failure, the original path. */
    private String compressImage(String path) {
        byte[] data;
        try {
            // The whole file is read into memory once and decoded from those bytes twice; an
            // unreadable file is uploaded as is.
            data = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // Bounds-only decoding gives size and type without pixels. Unknown sizes, GIFs (JPEG would
        // drop their animation) and images already within the limit keep the original file.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || "image/gif".equals(bounds.outMimeType)
                || Math.max(bounds.outWidth, bounds.outHeight) <= MAX_IMAGE_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1; // 0 by default: the halving below would divide by it
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the sample size while the halved side stays at or above the limit: a 5000 px
        // side gives 5000 / 2 = 2500, then 5000 / 4 = 1250 stops the loop, so inSampleSize is 2.
        while (side / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return path;
        }
        // The sampled side is still at or above the limit: scale it down to the limit.
        float scale = (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 5000 x 3000 decodes to about 2500 x 1500, and a scale of 1920 /
        // 2500 = 0.768 gives 1920 x 1152.
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(AppServices.getInstance().getAppContext().getCacheDir(), "upload_" + System.nanoTime() + ".jpg");
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
            Files.write(out.toPath(), jpeg.toByteArray());
            return out.getAbsolutePath();
        } catch (Exception e) {
            RemixLogger.e(TAG, "compressImage: " + e);
            return path;
        } finally {
            // Runs whether or not the write succeeded, so the decoded pixels are freed on every
            // path past the decode.
            bitmap.recycle();
        }
    }
}
