/*
 * Small file helpers: deleting the direct children of a folder, turning a URL into a hex MD5-based
 * name, and making a file name from the current time.
 */
package app.remix2;

import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    public static void clearCacheFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // listFiles is null for a regular file or on an I/O error, so nothing is deleted then;
        // File.delete removes only empty directories, so non-empty subfolders remain.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static String getFileName(String url) {
        // Null or empty input comes back unchanged, and so does the URL itself if MD5 is
        // unavailable.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        messageDigest.update(url.getBytes());
        byte[] digest = messageDigest.digest();
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // Each byte is written as hex with no leading zero, so 0x0A adds "a" and 0xFF adds
            // "ff"; the name is therefore 16 to 32 characters long.
            builder.append(Integer.toHexString(0xFF & b));
        }
        return builder.toString();
    }

    public static String getSaveFileName() {
        Date date = new Date();
        // Local time down to milliseconds, always 17 digits, in an order that sorts as
        // chronological text.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }
}
