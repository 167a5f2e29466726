package app.config;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Makes the directory (and parents) when missing; true when it exists afterwards. */
    public static boolean createFolder(String path) {
        return path != null && createFolder(new File(path));
    }

    public static boolean createFolder(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
