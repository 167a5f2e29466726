/*
 * Builds cache directory paths under a "/Remix" root, placed in the external cache when storage is
 * mounted and write permission is granted, otherwise in the internal cache. Every getter
 * recomputes the root and calls createFolder for it on each call; getSaveRoot also creates its
 * folder.
 */
package app.remix2;

import android.content.Context;

import java.io.File;

import app.config.AppServices;
import app.config.PermissionUtils;
import app.config.StorageUtils;

/**
 * 通用目录相关
 */

public class RemixDirs {

    private static final String ROOT = "/Remix";
    private static final String SAVE = "/Save";
    private static final String ERROR = "/Error";
    private static final String IMAGE = "/Image";
    private static final String VIDEO_CACHE_ROOT = "/video";
    private static final String VIDEO_CACHE = "/cache";

    public static String getRoot() {
        String rootDir;
        Context context = AppServices.getInstance().getAppContext();
        if (StorageUtils.isSDCardMounted() && PermissionUtils.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Any Throwable while reading the external cache directory falls back to the internal
            // cache.
            try {
                File file = context.getExternalCacheDir();
                rootDir = file + ROOT;
            } catch (Throwable e) {
                rootDir = context.getCacheDir() + ROOT;
            }
        } else {
            rootDir = context.getCacheDir() + ROOT;
        }
        StorageUtils.createFolder(rootDir);
        return rootDir;
    }

    public static String getSaveRoot() {
        String file = getRoot() + SAVE;
        StorageUtils.createFolder(file);
        return file;
    }

    public static String getErrorRoot() {
        // Returns a path only; unlike getSaveRoot, the Error, Image and video folders are not
        // created here, so callers must create them before writing.
        return getRoot() + ERROR;
    }

    public static String getImageCacheDir() {
        return getRoot() + IMAGE;
    }

    public static String getVideoRoot() {
        return getRoot() + VIDEO_CACHE_ROOT;
    }

    public static String getVideoCacheRoot() {
        // Nests one level deeper: root + "/video" + "/cache".
        return getVideoRoot() + VIDEO_CACHE;
    }

}
