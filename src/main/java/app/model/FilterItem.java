package app.model;

/** A filter choice: its name, preview image and resource folder ("" for none). */
public class FilterItem {
    public final String name;
    public final int icon;
    public final String resource;

    public FilterItem(String name, int icon, String resource) {
        this.name = name;
        this.icon = icon;
        this.resource = resource;
    }
}
