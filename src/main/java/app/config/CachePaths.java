/*
 * Works out, once in a static initializer, a root directory named Remix and tries to create it.
 * The root sits under the app's external files dir when the SD card reports mounted, otherwise
 * under the internal files dir. Each getter appends a fixed subfolder name with a trailing slash
 * to the current root, so the getters follow any later setRootPath call; they only build strings
 * and create no subfolders. createImageFile stands apart: it makes a uniquely named .jpg in the
 * external DCIM files dir.
 */
package app.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 缓存路径。
 */
public class CachePaths {
    private static final String ROOT_DIR = "/Remix";

    public static String sRootPath;

    static {
        final Context ctx = AppServices.getInstance().getAppContext();
        // Reading AppServices here means the app context must already be available when any member
        // of this class is first used.
        sRootPath = StorageUtils.isSDCardMounted() ? (ctx.getExternalFilesDir("") + ROOT_DIR) : (ctx.getFilesDir() + ROOT_DIR);

        // try to create
        try {
            File rootDir = new File(sRootPath);
            // Errors while creating the directory are printed and ignored, leaving the class
            // usable with the path string alone.
            if (!rootDir.exists() || rootDir.isFile()) {
                rootDir.mkdirs();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        Log.e("CachePath", "static{ mRootPath = " + sRootPath + " }");
    }


    public static File createImageFile(Context context) {
        // Create an image file name
        String imageFileName = "remix" + "_" + System.currentTimeMillis();
        // getExternalFilesDir returns null when external storage is unavailable, and
        // createTempFile then falls back to the system temp directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File image = null;
        try {
            // createTempFile inserts a random part between the prefix and the suffix and creates
            // the empty file; on IOException the method returns null.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void setRootPath(String path) {
        // Null or empty input leaves the root unchanged, and the new path is not created on disk.
        if (!TextUtils.isEmpty(path)) {
            sRootPath = path;
        }
    }

    public static String getRootPath() {
        return sRootPath;
    }

    public static String getBeautyBundlePath() {
        return sRootPath + "/.BUNDLE/";
    }
    public static File getRootFile() {
        return new File(sRootPath);
    }

    public static String getResPath() {
        return sRootPath + "/.Res/";
    }

    public static String getLogPath() {
        return sRootPath + "/Log/";
    }

    public static String getScenePath() {
        return sRootPath + "/.Scene/";
    }

    public static String getEnterPath() {
        return sRootPath + "/.Enter/";
    }

    public static String getExpressPath() {
        return sRootPath + "/.Express/";
    }

    public static String getGiftPath() {
        return sRootPath + "/.Animation/";
    }

    public static String getAlphaVideoPath() {
        return sRootPath + "/.AlphaVideo/";
    }


    public static String getVideoGiftPath() {
        return sRootPath + "/.VideoAnimation/";
    }


    public static String getVideoAlphaVideoPath() {
        return sRootPath + "/.VideoAlphaVideo/";
    }

    public static String getComboPath() {
        return sRootPath + "/.Combo/";
    }

    public static String getSavePath() {
        return sRootPath + "/Save/";
    }

    public static String getDownloadTempPath() {
        return sRootPath + "/.Temp/";
    }

    public static String getMarketPath() {
        return sRootPath + "/.Market/";
    }

}
