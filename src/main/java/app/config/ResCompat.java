/*
 * Resolves colors, color state lists and drawables against the application context through
 * ContextCompat, which chooses the call suited to the API level. Themed values therefore resolve
 * against the application's theme, not an activity's.
 */
package app.config;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Resources of the application context, across API levels. */
public class ResCompat {

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppServices.getInstance().getAppContext(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(AppServices.getInstance().getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppServices.getInstance().getAppContext(), resId);
    }
}
