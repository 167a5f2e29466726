package account;

import android.widget.ImageView;

import app.config.AppServices;

public final class RawImageLoader {

    public static void loadAnimOfRaw(ImageView imageView, int resId) {
        AppServices.getInstance().getImageProvider().loadWebpImage(imageView, "res://raw/" + resId);
    }
}
