package qsbk.app.core.widget.imagepicker;

import java.io.Serializable;

/** A picked picture: its uri (content:// or file://) and size in pixels (0 when unknown). */
public class ImageInfo implements Serializable {
    public String url;
    public int width;
    public int height;

    public ImageInfo(String url) {
        this.url = url;
    }

    public ImageInfo(String url, int width, int height) {
        this(url);
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return url;
    }

    /** The same picture: same uri. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageInfo && url != null && url.equals(((ImageInfo) o).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
