/*
 * Returns the bg_corner_12dp_black drawable as the default content background; the provider
 * argument is never consulted.
 */
package live;

import android.graphics.drawable.Drawable;

import app.config.ResCompat;

import qsbk.app.stream.R;

public final class BackgroundHelper {
    public static Drawable getDefaultBackground(final ContentBackgroundProvider provider) {
        return ResCompat.getDrawable(R.drawable.bg_corner_12dp_black);
    }
}
