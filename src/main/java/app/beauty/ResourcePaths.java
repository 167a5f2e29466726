/*
 * Builds absolute file paths for the beauty effect resource bundles, all rooted at the beauty
 * bundle cache path with "resource" appended. Each getter joins a bundle folder to that root, and
 * the fileName or name overloads append one more segment. Only getDownloadedStickerDir touches the
 * disk, creating its folder if needed. The license path also formats the app's package name into a
 * fixed file name template.
 */
package app.beauty;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.CachePaths;

import java.io.File;

public class ResourcePaths {

    /**
     * Template with one %s slot, filled with the package name in getLicensePath(Context).
     */
    private static final String LICENSE_NAME = "remao_20200922_20230923_%s_4.1.0.3.licbag";

    public static final String RESOURCE = "resource";

    public static String getAnimojiPath() {
        return getStickerResource() + File.separator + "animoji";
    }

    /**
     * No separator is added here because getComposePath already ends with one.
     */
    public static String getBeautyPath() {
        return getComposePath() +"beauty_Android_live";
    }

    public static String getComposeMakeupComposerPath() {
        return getComposeMakeupPath() + File.separator + "ComposeMakeup/composer";
    }

    public static String getComposeMakeupPath() {
        return getResourcePath() + File.separator + "ComposeMakeup.bundle";
    }

    /**
     * Ends with a separator, which getBeautyPath and getReshapePath rely on when they append their
     * folder names.
     */
    public static String getComposePath() {
        return getComposeMakeupPath() + File.separator + "ComposeMakeup" + File.separator;
    }

    /**
     * Creates download/sticker under the resource root on first use and returns its absolute path;
     * the mkdirs result is not checked.
     */
    public static String getDownloadedStickerDir() {
        File file = new File(new File(getResourcePath(), "download"), "sticker");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static String getFilterResource() {
        return getResourcePath() + File.separator + "FilterResource.bundle";
    }

    public static String getFilterResourcePathByName(String name) {
        return getFilterResource() + File.separator + "filter" + File.separator + name;
    }

    public static String getGamePath() {
        return getStickerResource() + File.separator + "game";
    }

    public static String getLicensePath() {
        return getResourcePath() + File.separator + "LicenseBag.bundle";
    }

    public static String getModelDir() {
        return getResourcePath() + File.separator + "ModelResource.bundle";
    }

    public static String getReshapePath() {
        return getComposePath() + "reshape_live";
    }

    /**
     * Appends RESOURCE directly to the cache path with no separator, so the ending of that path
     * decides how the two join.
     */
    public static String getResourcePath() {
        return CachePaths.getBeautyBundlePath() + RESOURCE;
    }

    public static String getStickerPath(String name) {
        return getStickersPath() + File.separator + name;
    }

    private static String getStickerResource() {
        return getResourcePath() + File.separator + "StickerResource.bundle";
    }

    public static String getStickersPath() {
        return getStickerResource() + File.separator + "stickers";
    }

    public static String getVapPath() {
        return getResourcePath() + File.separator + "Vap.bundle";
    }

    public static String getAnimojiPath(String fileName) {
        return getAnimojiPath() + File.separator + fileName;
    }

    public static String getGamePath(String fileName) {
        return getGamePath() + File.separator + fileName;
    }

    public static String getLicensePath(@NonNull Context context) {
        return getLicensePath() + File.separator + String.format(LICENSE_NAME, context.getPackageName());
    }

    public static String getVapPath(String fileName) {
        return getVapPath() + File.separator + fileName;
    }
}
