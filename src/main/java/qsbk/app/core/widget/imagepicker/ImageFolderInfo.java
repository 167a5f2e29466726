package qsbk.app.core.widget.imagepicker;

import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;

/** A folder (MediaStore bucket) of pictures; bucketId null stands for all pictures. */
public class ImageFolderInfo implements Serializable {
    public static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "count", "cover"};

    public String bucketId;
    public String name;
    public long count;
    /** The newest picture of the folder, shown as its cover. */
    public transient Uri photoPath;
    private String mCover;

    public static ImageFolderInfo valueOf(Cursor cursor) {
        ImageFolderInfo info = new ImageFolderInfo();
        info.bucketId = cursor.getString(1);
        info.name = cursor.getString(2);
        info.count = cursor.getLong(3);
        info.mCover = cursor.getString(4);
        info.photoPath = Uri.parse(info.mCover);
        return info;
    }

    public String getName() {
        return name;
    }

    private Object readResolve() {
        photoPath = mCover == null ? null : Uri.parse(mCover);
        return this;
    }
}
