/*
 * Static helpers that build an item's display URLs by filling its template with the popup or
 * normal image URL.
 */
package app.goods;

import app.config.ConfigManager;

public final class GoodsUrls {

    public static String popupValidUrl(GoodsInfo item) {
        return ConfigManager.templateReplace(item.getDisplayTemplate(), item.getPopupDisplayUrl());
    }

    public static String validUrl(GoodsInfo item) {
        return ConfigManager.templateReplace(item.getDisplayTemplate(), item.getDisplayUrl());
    }
}
