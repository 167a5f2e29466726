/*
 * Decodes drawable resources to a target height and reports screen size from display metrics.
 * decodeFixedHeightBitmap reads only the bounds first, then picks a power-of-two subsample through
 * calculateInSampleSize. It then rescales the decoded bitmap to the exact height, keeping the
 * aspect ratio.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/** Bitmap decoding sized to what is shown. */
public class BitmapDecoder {

    /** Decodes the resource subsampled near the height, then scales it to exactly that height. */
    public static Bitmap decodeFixedHeightBitmap(Resources res, int resId, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // A non-positive height or unreadable bounds fall back to a full-size decode.
        if (height <= 0 || options.outHeight <= 0) return BitmapFactory.decodeResource(res, resId);
        // The width keeps the aspect ratio: a 1000x2000 resource at height 500 gives width 250,
        // and never less than 1.
        int width = Math.max(1, Math.round(options.outWidth * (float) height / options.outHeight));
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        if (bitmap == null || bitmap.getHeight() == height) return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same object, so the source is recycled only when a new
        // bitmap came back.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /** The largest power of two that keeps both sides at least the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) return inSampleSize;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // For 1000x2000 at 250x500, the halves are 500 and 1000. The loop passes at 1 and at 2
        // (250>=250, 500>=500) but stops at 4, so it returns 4 and decodes 250x500 exactly.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
