package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a user's album. status 0 is on the server, 1 a local picture not yet uploaded,
 * 2 none/uploaded just now; viewed is local state of the preview screen.
 */
public class Gallery implements Serializable {
    public long id;
    @SerializedName("gallery_url")
    public String galleryUrl;
    public int status;
    public transient boolean viewed;

    public Gallery() {
    }

    public Gallery(String galleryUrl) {
        this.galleryUrl = galleryUrl;
    }
}
