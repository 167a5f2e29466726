package ninegrid;

import android.content.Context;
import android.widget.ImageView;

/** Makes and fills the image cells of a NineGridLayout. */
public abstract class NineGridAdapter<T> {

    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    public ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
