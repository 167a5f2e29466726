/*
 * Helpers for files, directories, assets, bitmaps and the media store. Copying and reading all
 * stream through the package-level copy method with an 8 KB buffer, and their failures are logged
 * through RemixLogger and reported as false or null instead of thrown. Directory removal and
 * directory copying recurse via listFiles, treating a path that cannot be listed as having no
 * children.
 */
package app.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** File and asset helpers. */
public class FileUtils {
    private static final String TAG = "FileUtils";

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** An existing file that is not empty, or an existing directory that has entries. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        // A directory whose listing comes back null, for example one that cannot be read, counts
        // as invalid.
        if (file.isDirectory()) {
            String[] names = file.list();
            return names != null && names.length > 0;
        }
        // A missing path fails isFile, and a zero-length file is treated as invalid as well.
        return file.isFile() && file.length() > 0;
    }

    public static void deleteFileIfExist(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only regular files are removed; a directory path is left in place and the delete
            // result is ignored.
            if (file.isFile()) file.delete();
        }
    }

    public static void deleteDir(String path) {
        deleteDir(path, true);
    }

    public static void deleteDir(File dir) {
        if (dir != null) deleteDir(dir.getAbsolutePath(), true);
    }

    /** Deletes everything under path, and path itself when deleteSelf. */
    public static void deleteDir(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) return;
        File dir = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, leaving only
        // the self-delete below.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subdirectories are emptied depth-first before they are removed, because
                // File.delete does not remove a non-empty directory.
                if (child.isDirectory()) deleteDir(child.getAbsolutePath(), true);
                else child.delete();
            }
        }
        // clearDir passes false so that the emptied directory itself remains.
        if (deleteSelf) dir.delete();
    }

    public static void clearDir(File dir) {
        if (dir != null) deleteDir(dir.getAbsolutePath(), false);
    }

    public static boolean copyfile(File from, File to, boolean overwrite) {
        // The source must be an existing regular file; directories and missing paths return false.
        if (from == null || !from.isFile() || to == null) return false;
        if (to.exists()) {
            // An existing target blocks the copy unless overwrite is set, in which case it is
            // deleted first.
            if (!overwrite) return false;
            to.delete();
        }
        File parent = to.getParentFile();
        // Missing parent directories are created so that FileOutputStream can open the target.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            RemixLogger.e(TAG, "copyfile " + from + " -> " + to, e);
            return false;
        }
    }

    /** Copies the tree under source into target, replacing files of the same name. */
    public static void copyDir(File source, File target) {
        // A null source or a path that cannot be listed returns without creating the target.
        File[] children = source != null ? source.listFiles() : null;
        if (children == null) return;
        // The target is created even when the source directory is empty, so an empty tree is
        // copied as an empty directory.
        target.mkdirs();
        for (File child : children) {
            File dest = new File(target, child.getName());
            // Recursion mirrors nested directories; copyfile's false results are not checked, so a
            // failed file is skipped silently apart from its log.
            if (child.isDirectory()) copyDir(child, dest);
            else copyfile(child, dest, true);
        }
    }

    /** Copies the asset into the directory under the same name. */
    public static boolean copyAssetsFile(AssetManager assets, String name, String dir) {
        // The asset name may contain subdirectories, so "fonts/a.ttf" with dir "/x" is written to
        // "/x/fonts/a.ttf" once its parent has been created.
        File target = new File(dir, name);
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            RemixLogger.e(TAG, "copyAssetsFile " + name, e);
            return false;
        }
    }

    public static byte[] fileToBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole file is buffered in memory before it is returned.
            return out.toByteArray();
        } catch (IOException e) {
            RemixLogger.e(TAG, "fileToBytes " + path, e);
            return null;
        }
    }

    /** The asset's text, or null when it cannot be read. */
    public static String getStringFromAssetsFile(String name) {
        return readAsset(AppServices.getInstance().getAppContext(), name);
    }

    /** The provinces and their cities (asset location.json). */
    public static String getAssetLocationJson(Context context) {
        return readAsset(context, "location.json");
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // Asset bytes are decoded as UTF-8 regardless of the platform default charset.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            RemixLogger.e(TAG, "readAsset " + name, e);
            return null;
        }
    }

    /** Decodes a local path, a file:// uri or an http(s) url; null on failure. */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            // Remote images are fetched with URL.openStream on the calling thread; decodeStream
            // returns null for data it cannot decode.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (IOException e) {
            RemixLogger.e(TAG, "GetLocalOrNetBitmap " + url, e);
            return null;
        }
    }

    public static void notifyMediaScannerScanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Adds the picture or video to the media store and lets the scanner know. */
    public static void notifyFileChanged(Context context, File file, boolean isVideo) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // The MIME type comes from the flag alone, either mp4 or jpeg, whatever the file
            // actually contains.
            values.put(MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/jpeg");
            context.getContentResolver().insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            // Insert failures are only logged, and the scanner broadcast below is still sent.
            RemixLogger.e(TAG, "notifyFileChanged " + file, e);
        }
        notifyMediaScannerScanFile(context, file);
    }

    /**
     * Shared by every copy and read helper here; it loops until read signals end of stream, and it
     * leaves closing both streams to the caller.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
