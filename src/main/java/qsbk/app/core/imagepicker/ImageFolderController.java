/*
 * Builds a cursor of picture folders from the media store on a background thread and hands it to a
 * callback on the main thread. onCreate stores the application context and the callback. load
 * queues a scan on an executor shared by all instances. onDestory marks the controller destroyed,
 * resets the callback and closes the cursor it holds. The controller owns each cursor it delivers
 * and closes the previous one when a newer one arrives. queryImages is a separate static query for
 * the pictures of one folder.
 */
package qsbk.app.core.imagepicker;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import qsbk.app.core.R;
import qsbk.app.core.widget.imagepicker.ImageFolderInfo;
import qsbk.app.core.widget.imagepicker.ImageInfo;

/**
 * Loads the folders of the device's pictures off the main thread. The folder cursor (columns
 * ImageFolderInfo.COLUMNS) starts with "all pictures", then each folder, newest first.
 */
public class ImageFolderController {

    public interface FolderLoadCallback {
        void onFilesLoad(Cursor data);

        void onReset();
    }

    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATA};
    /**
     * Static and single-threaded, so scans from all controllers run one at a time in the order
     * they were queued.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private FolderLoadCallback mCallback;
    private Cursor mCursor;
    private boolean mDestroyed;

    public void onCreate(Context context, FolderLoadCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void load() {
        EXECUTOR.execute(() -> {
            Map<String, Object[]> folders = new LinkedHashMap<>();
            // The 'all' row has id 0 and no bucket; its count and cover are filled in while the
            // folders are scanned.
            Object[] all = {0L, null, mContext.getString(R.string.image_folder_all), 0L, ""};
            try (Cursor c = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                while (c != null && c.moveToNext()) {
                    String bucketId = c.getString(1);
                    Object[] row = folders.get(bucketId);
                    if (row == null) {
                        String cover = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString();
                        // Folders are numbered 1, 2 and so on in the order they are first seen.
                        // Rows arrive newest first, so each folder's cover is its newest picture.
                        // Example: pictures A (bucket x), B (y), C (x) give x id 1, count 2, cover
                        // A; y id 2, count 1; and all count 3, cover A.
                        row = new Object[]{(long) folders.size() + 1, bucketId, c.getString(2), 0L, cover};
                        folders.put(bucketId, row);
                    }
                    row[3] = (Long) row[3] + 1;
                    if ("".equals(all[4])) all[4] = row[4];
                    all[3] = (Long) all[3] + 1;
                }
            } catch (RuntimeException e) {
                // A failed query is only logged. The cursor is still built and delivered, holding
                // at least the all row, possibly with count 0.
                e.printStackTrace();
            }
            MatrixCursor cursor = new MatrixCursor(ImageFolderInfo.COLUMNS);
            cursor.addRow(all);
            for (Object[] row : folders.values()) cursor.addRow(row);
            mHandler.post(() -> {
                // A result that arrives after onDestory is closed here instead of delivered, since
                // nothing would close it later.
                if (mDestroyed) {
                    cursor.close();
                    return;
                }
                if (mCursor != null) mCursor.close();
                mCursor = cursor;
                if (mCallback != null) mCallback.onFilesLoad(cursor);
            });
        });
    }

    public void onDestory() {
        mDestroyed = true;
        if (mCallback != null) mCallback.onReset();
        mCallback = null;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /** The pictures of a folder (bucketId null: all), newest first, as file:// addresses. Call off the main thread. */
    public static List<ImageInfo> queryImages(Context context, String bucketId) {
        List<ImageInfo> images = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + "=?",
                bucketId == null ? null : new String[]{bucketId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String url = Uri.fromFile(new File(c.getString(5))).toString(); // callers read a file:// address
                images.add(new ImageInfo(url, c.getInt(3), c.getInt(4)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return images;
    }
}
