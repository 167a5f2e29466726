package app.model;

/** A sticker choice: name, icon uri, and where to download it (null for the "none" entry). */
public class EffectItem {
    public final String name;
    public final String icon;
    public final String downloadUrl;
    public String md5;
    public String id;

    public EffectItem(String name, String icon, String downloadUrl) {
        this.name = name;
        this.icon = icon;
        this.downloadUrl = downloadUrl;
    }

    public EffectItem(String name, String icon, String downloadUrl, String md5, String id) {
        this(name, icon, downloadUrl);
        this.md5 = md5;
        this.id = id;
    }
}
