/*
 * Loads two bundled TrueType fonts on first request and keeps each one only through a
 * SoftReference. The virtual machine may reclaim a font under memory pressure, and the next call
 * then loads it again. Both getters go through generateTypeFaceFromAsset, which returns
 * Typeface.DEFAULT whenever loading throws.
 */
package app.config;

import android.graphics.Typeface;

import java.lang.ref.SoftReference;

/** Typefaces from the assets' fonts folder, kept softly and reloaded when cleared. */
public class FontLoader {
    private static SoftReference<Typeface> sBloggerSansBoldItalic;
    private static SoftReference<Typeface> sBebasNeueRegular;

    /** The asset's typeface, or the default one when the asset cannot be read. */
    protected static Typeface generateTypeFaceFromAsset(String path) {
        try {
            return Typeface.createFromAsset(AppServices.getInstance().getAppContext().getAssets(), path);
        } catch (RuntimeException e) {
            RemixLogger.e("FontLoader", "load " + path + ": " + e);
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getBloggerSansFontBoldItalic() {
        Typeface face = sBloggerSansBoldItalic != null ? sBloggerSansBoldItalic.get() : null;
        // A first call or a cleared reference rebuilds the face. A failed load caches
        // Typeface.DEFAULT, so the asset is not tried again until that reference is cleared.
        if (face == null) sBloggerSansBoldItalic = new SoftReference<>(face = generateTypeFaceFromAsset("fonts/Blogger Sans-Bold Italic.ttf"));
        return face;
    }

    public static Typeface getBebasNeueRegular() {
        Typeface face = sBebasNeueRegular != null ? sBebasNeueRegular.get() : null;
        if (face == null) sBebasNeueRegular = new SoftReference<>(face = generateTypeFaceFromAsset("fonts/Bebas Neue Regular.ttf"));
        return face;
    }
}
