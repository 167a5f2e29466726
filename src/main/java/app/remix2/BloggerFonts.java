/*
 * Lazily loads three font variants (regular, bold and light) from the app's assets through the
 * inherited generateTypeFaceFromAsset and keeps each in a static soft reference, so the garbage
 * collector can reclaim a typeface under memory pressure and the next getter call rebuilds it.
 */
package app.remix2;

import android.graphics.Typeface;

import java.lang.ref.SoftReference;

import app.config.FontLoader;

/**
 * 统一Body字体
 */

public class BloggerFonts extends FontLoader {
    /**
     * Each cache stays null until its getter's first call, and its referent may be cleared at any
     * later time.
     */
    private static SoftReference<Typeface> sBloggerSansFont;
    private static SoftReference<Typeface> sBloggerSansFontLight;
    private static SoftReference<Typeface> sBloggerSansFontBold;

    /**
     * 获取Blogger Sans font
     */
    public static Typeface getBloggerSansFont() {
        // Reloads both when the field was never set and when the referent was collected; testing
        // get() as well as null is what lets a cleared typeface be rebuilt.
        if (sBloggerSansFont == null || sBloggerSansFont.get() == null) {
            sBloggerSansFont = new SoftReference<>(generateTypeFaceFromAsset("fonts/Blogger Sans.ttf"));
        }
        return sBloggerSansFont.get();
    }

    /**
     * 获取支持粗体的Blogger Sans font
     */
    public static Typeface getBloggerSansFontBold() {
        if (sBloggerSansFontBold == null || sBloggerSansFontBold.get() == null) {
            sBloggerSansFontBold = new SoftReference<>(generateTypeFaceFromAsset("fonts/Blogger Sans-Bold.ttf"));
        }
        return sBloggerSansFontBold.get();
    }

    /**
     * 获取支持Light的Blogger Sans font
     */
    public static Typeface getBloggerSansFontLight() {
        if (sBloggerSansFontLight == null || sBloggerSansFontLight.get() == null) {
            sBloggerSansFontLight = new SoftReference<>(generateTypeFaceFromAsset("fonts/Blogger Sans-Light.ttf"));
        }
        return sBloggerSansFontLight.get();
    }

}
