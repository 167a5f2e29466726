package app.page;

/** A share target: its icon, title, the code returned for it and whether it is selected. */
public class ShareItem {
    public int iconResId;
    public String title;
    public int resultCode;
    public boolean selected;

    public ShareItem(int iconResId, String title, int resultCode) {
        this(iconResId, title, resultCode, false);
    }

    public ShareItem(int iconResId, String title, int resultCode, boolean selected) {
        this.iconResId = iconResId;
        this.title = title;
        this.resultCode = resultCode;
        this.selected = selected;
    }
}
