package network;

import android.content.Context;

import java.io.File;

import app.config.AppServices;

/** Where downloads (such as an app update) are stored: the app's external files folder, else its internal one. */
public class NetConfig {

    public static String getRoot() {
        Context context = AppServices.getInstance().getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
