/*
 * Describes one menu action: a label given as text or as a string resource id, an optional icon
 * id, and a flag for a change icon.
 */
package app.live.model;

import android.content.Context;
import android.text.TextUtils;

public class ActionItem {
    private String text;
    private int textResId;
    public int iconResId;

    /**
     * Non-empty text wins over textResId, and the resource is resolved only when needed; with
     * neither set, the label is an empty string.
     */
    public String getText(Context context) {
        if (!TextUtils.isEmpty(text))
            return text;

        if (textResId != 0)
            return context.getResources().getString(textResId);

        return "";
    }

    /**
     * An icon id of 0 means no icon.
     */
    public boolean isIconVisible() {
        return iconResId != 0;
    }

    /**
     * The text and resource constructors chain down, defaulting the icon to 0 and the change-icon
     * flag to false.
     */
    public ActionItem(String text) {
        this(text, 0);
    }

    public ActionItem(String text, int iconResId) {
        this(text, iconResId, false);
    }

    public boolean isChangeIconVisible;

    public ActionItem(String text, int iconResId, boolean isChangeIconVisible) {
        this.text = text;
        this.iconResId = iconResId;
        this.isChangeIconVisible = isChangeIconVisible;
    }

    public ActionItem(int textResId) {
        this(textResId, 0);
    }

    public ActionItem(int textResId, int iconResId) {
        this(textResId, iconResId, false);
    }

    public ActionItem(int textResId, int iconResId, boolean isChangeIconVisible) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.isChangeIconVisible = isChangeIconVisible;
    }
}
