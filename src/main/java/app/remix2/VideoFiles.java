/*
 * Maps a video URL or path to a file in the video or save folder, named with
 * FileUtils.getFileName's MD5-based name, and checks whether the local copy exists.
 */
package app.remix2;

import android.text.TextUtils;

import java.io.File;

public class VideoFiles {
    public static String getLocalVideoFilePath(String videoUrl) {
        // Null or empty input is returned unchanged instead of a path.
        if (TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        return RemixDirs.getVideoRoot() + File.separator + FileUtils.getFileName(videoUrl);
    }

    public static String getSaveVideoFilePath(String videoPath) {
        // No empty check here: an empty path gives the save folder + "/" with an empty file name.
        return RemixDirs.getSaveRoot() + File.separator + FileUtils.getFileName(videoPath);
    }

    public static String getCacheVideoFilePath(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        return RemixDirs.getVideoCacheRoot() + File.separator + FileUtils.getFileName(videoUrl);
    }

    public static File getLocalVideoFile(String videoUrl) {
        String localPath = getLocalVideoFilePath(videoUrl);
        // A null URL reaches new File(null), which throws NullPointerException; an empty one gives
        // a File with an empty path.
        return new File(localPath);
    }

    public static boolean isLocalVideoExist(String videoUrl) {
        return getLocalVideoFile(videoUrl).exists();
    }
}
