/*
 * Defines every tab the main screen can show, each with a lookup key, a display name, icon URIs
 * and color strings. The first five tabs carry positions 0 to 4, while the rest use -1 and are
 * found only by key. Constructors chain down to one that stores drawable ids as resource URI
 * strings, so that update can later put remote icon values and colors from a TabOption in the same
 * fields. Because each enum constant is a single instance, those changes are seen by all code that
 * reads the tab. Static helpers map an index or key back to a tab and count the positioned tabs.
 */
package qsbk.app.remix.ui;

import android.text.TextUtils;

import com.facebook.common.util.UriUtil;

import app.config.AccountStore;
import app.config.AppServices;

import qsbk.app.remix.R;
import qsbk.app.remix.model.TabOption;

public enum MainTab {
    HOME(0, "live", R.string.action_live, R.drawable.ic_hot_normal, R.drawable.ic_hot_pressed, "#2592FF"),
    FEED(1, "video", R.string.dynamic, R.drawable.ic_video_normal, R.drawable.ic_video_pressed, "#BA52FD"),
    CENTER(2, "center", 0, R.drawable.ic_record_tab, R.drawable.ic_record_tab),
    MESSAGE(3, "message", R.string.message, R.drawable.ic_tab_message_normal, R.drawable.ic_tab_message_pressed, "#FF4BB5"),
    ME(4, "me", R.string.main_me, R.drawable.ic_me_normal, R.drawable.ic_me_pressed, "#FEC819"),
    CHAT("1v1", R.string.main_ovo, R.drawable.ic_ovo_video_normal, R.drawable.ic_ovo_video_pressed, "#EB32B3"),
    RANK("rank", R.string.live_rank, R.drawable.ic_video_normal, R.drawable.ic_video_pressed, "#EB32B3"),
    AUDIO("audio", R.string.action_audio, R.drawable.ic_hot_normal, R.drawable.ic_hot_pressed, "#EB32B3"),
    FAMILY("family", R.string.family, R.drawable.ic_ovo_video_normal, R.drawable.ic_ovo_video_pressed, "#EB32B3"),
    FOLLOW("follow", R.string.user_follow, R.drawable.ic_tab_follow_normal, R.drawable.ic_tab_follow_selected, "#FED123");

    /**
     * Position in the main bar, or -1 for tabs without a fixed position.
     */
    public int index;
    public String name;
    public String key;
    /**
     * Icons are held as URI strings: either a resource URI built from a drawable id or a value
     * supplied by update.
     */
    public String normalIcon;
    public String selectedIcon;

    private static final String DEFAULT_TAB_NORMAL_COLOR = "#9F9F9F";
    private static final String DEFAULT_TAB_SELECTED_COLOR = "#FFDF1A";
    /**
     * These defaults hold until a constructor or update supplies a non-empty color.
     */
    public String normalColor = DEFAULT_TAB_NORMAL_COLOR;
    public String selectedColor = DEFAULT_TAB_SELECTED_COLOR;

    /**
     * Tabs built without a color get the default selected color, and their normal color stays at
     * its default.
     */
    MainTab(String key, int nameRes, int normalIcon, int selectedIcon) {
        this(-1, key, nameRes, normalIcon, selectedIcon, DEFAULT_TAB_SELECTED_COLOR);
    }

    MainTab(String key, int nameRes, int normalIcon, int selectedIcon, String selectedColor) {
        this(-1, key, nameRes, normalIcon, selectedIcon, DEFAULT_TAB_NORMAL_COLOR, selectedColor);
    }

    MainTab(int index, String key, int nameRes, int normalIcon, int selectedIcon) {
        this(index, key, nameRes, normalIcon, selectedIcon, DEFAULT_TAB_SELECTED_COLOR);
    }

    MainTab(int index, String key, int nameRes, int normalIcon, int selectedIcon, String selectedColor) {
        this(index, key, nameRes, normalIcon, selectedIcon, DEFAULT_TAB_NORMAL_COLOR, selectedColor);
    }

    MainTab(int index, String key, int nameRes, int normalIcon, int selectedIcon, String normalColor, String selectedColor) {
        // A name resource of 0, as for CENTER, yields an empty name instead of a resource lookup.
        this(index, key, nameRes > 0 ? AppServices.getString(nameRes) : "",
                UriUtil.getUriForResourceId(normalIcon).toString(),
                UriUtil.getUriForResourceId(selectedIcon).toString(),
                normalColor, selectedColor);
    }

    MainTab(int index, String key, String name, String normalIcon,
            String selectedIcon, String normalColor, String selectedColor) {
        this.index = index;
        this.key = key;
        this.name = name;
        // Empty values keep the field initializers, so passing "" leaves a default in place.
        if (!TextUtils.isEmpty(normalIcon)) {
            this.normalIcon = normalIcon;
        }
        if (!TextUtils.isEmpty(selectedIcon)) {
            this.selectedIcon = selectedIcon;
        }
        if (!TextUtils.isEmpty(normalColor)) {
            this.normalColor = normalColor;
        }
        if (!TextUtils.isEmpty(selectedColor)) {
            this.selectedColor = selectedColor;
        }
    }

    /**
     * An unknown position falls back to HOME, so callers always get a tab.
     */
    public static MainTab getTabByIndex(int index) {
        for (MainTab tab : MainTab.values()) {
            if (tab.index == index) {
                return tab;
            }
        }
        return HOME;

    }

    /**
     * Matching ignores case, so "Message" and "MESSAGE" both give MESSAGE. A null or empty key, or
     * no match, returns null.
     */
    public static MainTab getTabByKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (MainTab tab : MainTab.values()) {
                if (tab.key.equalsIgnoreCase(key)) {
                    return tab;
                }
            }
        }
        return null;
    }

    public static int getTabIndex(String tabValue) {
        MainTab tab = getTabByKey(tabValue);
        if (tab != null) {
            return tab.index;
        }
        // An unknown or empty key defers to the stored launch-tab choice, with HOME's index 0 as
        // that call's default. For example, getTabIndex("me") returns 4 and getTabIndex("rank")
        // returns -1.
        return AccountStore.INSTANCE.getLaunchTabIndexCustom(HOME.index);
    }

    public static int getTabSize() {
        int size = 0;
        for (MainTab tab : MainTab.values()) {
            // Counts only tabs that have a position: HOME, FEED, CENTER, MESSAGE and ME, giving 5.
            if (tab.index >= 0) {
                size++;
            }
        }
        return size;
    }

    public int index() {
        return index;
    }

    public void update(TabOption option) {
        // The name is always replaced, with null becoming an empty string. Icons and colors change
        // only when the option gives a non-empty value.
        name = option.name == null ? "" : option.name;
        if (!TextUtils.isEmpty(option.normalIcon)) {
            normalIcon = option.normalIcon;
        }
        if (!TextUtils.isEmpty(option.selectedIcon)) {
            selectedIcon = option.selectedIcon;
        }
        if (!TextUtils.isEmpty(option.normalColor)) {
            normalColor = option.normalColor;
        }
        if (!TextUtils.isEmpty(option.selectedColor)) {
            selectedColor = option.selectedColor;
        }
    }

    /**
     * Returns the key, the string the redirect screen sends as its "tab" extra.
     */
    public String value() {
        return key;
    }
}
