/*
 * Static shortcuts that resolve string, array, color, dimension, bitmap and drawable resources
 * against the application context from AppServices, so callers need no Context of their own.
 * Colors, color state lists and drawables are delegated to ResCompat.
 */
package app.config;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

/**
 * <p>
 * 获取资源的工具类。
 * </p>
 */
public class ResourceUtils {

    public static String getStr(@StringRes int resId) {
        return AppServices.getInstance().getAppContext().getResources().getString(resId);
    }

    /**
     * formatArgs are applied to the resource text with String.format rules, so "%1$d items" with 3
     * gives "3 items".
     */
    public static String getStr(@StringRes int resId, Object... formatArgs) {
        return AppServices.getInstance().getAppContext().getResources().getString(resId, formatArgs);
    }

    public static String[] getStrArray(@ArrayRes int resId) {
        return AppServices.getInstance().getAppContext().getResources().getStringArray(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ResCompat.getColor(resId);
    }

    public static int getDimen(@DimenRes int resId) {
        // Returns the size in whole pixels for the current display, rounded so that any non-zero
        // size is at least 1.
        return AppServices.getInstance().getAppContext().getResources().getDimensionPixelSize(resId);
    }

    public static ColorStateList getColorStateList(@ColorRes int resId) {
        return ResCompat.getColorStateList(resId);
    }

    /**
     * Unparseable, empty or null strings give defaultColor. Accepted
     * forms are those of Color.parseColor, such as "#RRGGBB".
     */
    @ColorInt
    public static int parseColor(String color, @ColorInt int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            return defaultColor;
        }
    }

    public static Bitmap getBitmap(@DrawableRes int resId) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(AppServices.getInstance().getAppContext().getResources(), resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId) {
        // ID_NULL (0) returns null at once instead of being passed to ResCompat.
        if (resId == ResourcesCompat.ID_NULL) return null;
        return ResCompat.getDrawable(resId);
    }
}
